/*
 * Binds account log rows, one per day: the date, that day's income figure, and a nested
 * orderLogAdapter listing the day's individual entries. A new layout manager and nested adapter
 * are attached on each bind, so a recycled row never keeps another day's entries.
 */
package com.example.myapplication.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.BanlanceListBean;

import java.util.ArrayList;
import java.util.List;

public class MyAccountAdapter  extends BaseAdapter<BanlanceListBean> {
    public final Context context;

    public MyAccountAdapter(List<BanlanceListBean> dataList, Context context) {
        super(dataList);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mainaccount_log;
    }

    @Override
    public void createHolder(ViewHolder holder, BanlanceListBean s, int position) {
      holder.setText(R.id.tv_time,s.day);
      // shou_ru is passed to setText as it stands, with no currency sign or formatting added.
      holder.setText(R.id.tv_price,s.shou_ru);
      RecyclerView recyclerView=(RecyclerView) holder.get(com.clent.rider.R.id.recy_list);
      // The nested adapter shows the day's DataDTO entries.
        orderLogAdapter orderLogAdapter=new orderLogAdapter(s.data);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(orderLogAdapter);
    }
}
