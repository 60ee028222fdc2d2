/*
 * Binds the product lines of one order into a nested list, each row showing the product name, its
 * spec text and its quantity.
 */
package com.example.myapplication.adapter;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.ShopinfoBean;

import java.util.List;

public class CommidtyAdapter extends BaseAdapter<ShopinfoBean.OrderProductDTO> {

    public CommidtyAdapter(List<ShopinfoBean.OrderProductDTO> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_commidty;
    }

    @Override
    public void createHolder(ViewHolder holder, ShopinfoBean.OrderProductDTO s, int position) {
        holder.setText(R.id.name,s.name);
          holder.setText(R.id.guige,s.render_attr);
          // Concatenating with "" turns the numeric quantity into text, so a quantity of 2 shows
          // as "2".
          holder.setText(R.id.size,s.number+"");
    }
}
