/*
 * Binds one day's account entries inside a MyAccountAdapter row, each showing title, number and
 * amount. It keeps its own reference to the list so it can tell which position is last.
 */
package com.example.myapplication.adapter;

import android.view.View;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.BanlanceListBean;

import java.util.List;

public class orderLogAdapter extends BaseAdapter<BanlanceListBean.DataDTO> {

    public final List<BanlanceListBean.DataDTO> entries;

    public orderLogAdapter(List<BanlanceListBean.DataDTO> dataList) {
        super(dataList);
        this.entries=dataList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_secondaccount_log;
    }

    @Override
    public void createHolder(ViewHolder holder, BanlanceListBean.DataDTO bean, int position) {
      View view=holder.get(R.id.view);
      // hide the divider below the last entry
      if(entries.size()-1==position){
          view.setVisibility(View.GONE);
      }else {
          view.setVisibility(View.VISIBLE);
      }
      holder.setText(R.id.log_name,bean.title);
      holder.setText(R.id.tv_no,bean.no);
      // Every amount gets a leading "+" whatever its value.
      holder.setText(R.id.tv_price,"+"+bean.cost_price);
    }

}
