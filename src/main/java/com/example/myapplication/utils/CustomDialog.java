/*
 * Builds a bottom action sheet in code as a white vertical column: a title row, a ListView of the
 * string items and a cancel row. After construction, callers can hide the title or cancel row,
 * size the title, mark a selected index that the adapter paints in main_color, and set an item
 * listener.
 */
package com.example.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.myapplication.R;

/**
 * Custom dialogs: the bottom action sheet and its item listener.
 */
public class CustomDialog {

    /**
     * Receives the ListView's item-click arguments unchanged; position indexes the items array.
     */
    public interface OnOperItemClickL {
        void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * A sheet at the bottom of the screen: an optional title, the items, and a cancel row.
     * The animate view is not used.
     */
    public static class ActionSheetDialog extends Dialog {
        private final TextView title;
        private final ListView listView;
        private final TextView cancel;
        private final ArrayAdapter<String> adapter;
        /**
         * Index painted in main_color; -1 matches no row, so every row starts black.
         */
        private int selected = -1;

        public ActionSheetDialog(Context context, String[] items, View animateView) {
            super(context);
            // Must come before setContentView, since a window feature can't be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            int selectedColor = ContextCompat.getColor(context, R.color.main_color);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            title = row(context, "请选择");
            listView = new ListView(context);
            adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The simple_list_item_1 row is a TextView, so the cast holds. Recycled rows
                    // are recoloured on every call, so an old highlight doesn't stay on a reused
                    // view.
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setGravity(Gravity.CENTER);
                    view.setTextColor(position == selected ? selectedColor : Color.BLACK);
                    return view;
                }
            };
            listView.setAdapter(adapter);
            cancel = row(context, "取消");
            // Only this row dismisses; an item click leaves the sheet open unless the listener
            // closes it.
            cancel.setOnClickListener(v -> dismiss());
            root.addView(title);
            root.addView(listView);
            root.addView(cancel);
            setContentView(root);
            Window window = getWindow();
            // Pins the window to the bottom, full width, with its height set by the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        private static TextView row(Context context, String text) {
            TextView view = new TextView(context);
            // Converts 14 dp to pixels, e.g. 42 px at density 3.0.
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setText(text);
            return view;
        }

        public void isTitleShow(boolean show) {
            title.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void titleTextSize_SP(float size) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        /**
         * Marks the item at index as the current choice.
         */
        public void NormalSelect(int index) {
            // notifyDataSetChanged makes getView repaint every row with the new index; an index
            // outside the items highlights nothing.
            selected = index;
            adapter.notifyDataSetChanged();
        }

        public void isCancelShow(boolean show) {
            cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void setOnOperItemClickL(OnOperItemClickL listener) {
            // Replaces any earlier listener; the method reference passes all four arguments
            // straight through.
            listView.setOnItemClickListener(listener::onOperItemClick);
        }
    }
}
