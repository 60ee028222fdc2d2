/*
 * Binds each new-task entry to one item_newtask row, filling the addresses, distance and
 * delivery-time text, and passes a tap on the row's tv_login view to the registered listener as
 * the order id string. setOnClickListener must be called before any row's tv_login is tapped,
 * because the click handler calls the stored listener directly.
 */
package com.example.myapplication.adapter;

import android.view.View;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.NewTaskBean;

import java.util.List;

public class NewTaskAdapter extends BaseAdapter<NewTaskBean.ListsDTO> {
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClicked(String orderId);
    }

    public OnClickListener mOnClickListener;

    public NewTaskAdapter(List<NewTaskBean.ListsDTO> jobList) {
        super(jobList);
    }

    @Override
    public void createHolder(ViewHolder holder, NewTaskBean.ListsDTO bean, int position) {
        holder.setText(R.id.form_address, bean.start_address);
        holder.setText(R.id.to_address, bean.end_address);
        holder.setText(R.id.tv_distance, bean.km);
        // With need_at 30 and at "18:00", this shows "建议30分钟内（18:00前）送达".
        holder.setText(R.id.tv_time, "建议" + bean.need_at + "分钟内（" + bean.at + "前）送达");
        holder.get(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefixing an empty string turns the int id into text, e.g. 42 becomes "42".
                mOnClickListener.onClicked("" + bean.order_id);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_newtask;
    }
}
