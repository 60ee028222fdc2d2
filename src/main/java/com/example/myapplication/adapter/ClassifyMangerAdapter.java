/*
 * Binds category rows in a management list. Each row shows the category name and wires three touch
 * targets. Editing is handled inside the adapter by launching the edit screen with the row's bean.
 * Deleting and opening a category are reported outward through the listener, so the hosting screen
 * decides what those actions do.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.myapplication.R;
import com.example.myapplication.activity.EditClassifyActivity;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.CateListBean;

import java.util.List;

/**
 * Rows of CateListBean, each with an edit button, a delete button and a clickable body. Delete and
 * row clicks go through mOnClickListener, which must be set before any click because it is
 * called without a null check.
 */
public class ClassifyMangerAdapter extends BaseAdapter<CateListBean> {
    /**
     * Callback for row actions: onClicked receives the category id from the delete button, and
     * onClickedItem receives the id and name when the row body is tapped.
     */
    public interface OnClickListener {
        public void onClicked( String id);
        public void onClickedItem( String _id,String name);

    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    public  OnClickListener mOnClickListener;
    public final Context context;


    public ClassifyMangerAdapter(List<CateListBean> dataList, Context context) {
        super(dataList);
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_classify_manage;
    }

    @Override
    public void createHolder(ViewHolder holder, final CateListBean s, int position) {
           holder.setText(R.id.text_name, s.getName());
        holder.get(R.id.classify_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean goes in whole under the key "bean", so CateListBean must be one of the
                // Serializable or Parcelable types that putExtra accepts.
                Intent intent=new Intent(context,EditClassifyActivity.class);
                intent.putExtra("bean",s);
                context.startActivity(intent);
            }
        });
        holder.get(R.id.classify_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClicked(s.get_id());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickedItem(s.get_id(),s.getName());
            }
        });
    }
}
