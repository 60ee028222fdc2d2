/*
 * Generic adapter whose rows all use one layout. onBindViewHolder passes the item at each position
 * to the subclass's createHolder, and ViewHolder caches child views by id, so rebinding a recycled
 * row skips repeated findViewById calls.
 */
package com.example.myapplication.base.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over the list it is given; callers change that list in place and notify.
 * Each row inflates getLayoutId() and is filled by createHolder.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    protected final List<T> dataList;

    public BaseAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public abstract int getLayoutId();

    public abstract void createHolder(ViewHolder holder, T t, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes dataList directly, so the list must already be changed before the
        // adapter is notified, or the index can fall outside it.
        createHolder(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The first call for an id searches itemView and stores the result, and later calls for
         * that id return the stored view. An id that is not found stores null, so it is searched
         * again on the next call.
         */
        public View get(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) get(id)).setText(text);
        }

        public void setPic(int id, int drawableRes) {
            ((ImageView) get(id)).setImageResource(drawableRes);
        }
    }
}
