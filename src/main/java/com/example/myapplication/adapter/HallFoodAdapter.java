/*
 * Binds dining-room seat rows, each showing the table title followed by "#桌位" and the seat count.
 * The update button hands the tapped row's ShopSeatBean to the listener, which must be set before
 * any tap because it is called without a null check.
 */
package com.example.myapplication.adapter;

import android.view.View;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.ShopSeatBean;

import java.util.List;

/**
 * Dining-room table rows. The update button hands the whole seat to mOnClickListener, which
 * must be set before any click.
 */
public class HallFoodAdapter extends BaseAdapter<ShopSeatBean> {
    public interface OnClickListener {
        public void onClicked( ShopSeatBean  shopSeatBean);

    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    public  OnClickListener mOnClickListener;


    public HallFoodAdapter(List<ShopSeatBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_hall_food_order;
    }

    @Override
    public void createHolder(ViewHolder holder, final ShopSeatBean s, int position) {
        holder.setText(R.id.tv_number,s.getTitle()+"#桌位");
        // String.valueOf turns the count into text before setText, so a count of 6 shows as "6".
        holder.setText(R.id.tv_size,String.valueOf(s.getNumber()));

        holder.get(R.id.update_seat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClicked(s);
            }
        });
    }
}
