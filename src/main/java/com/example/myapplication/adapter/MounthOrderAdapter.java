/*
 * Lists plain strings in the item_mounth_order layout. createHolder binds nothing, so each row
 * shows the layout as inflated and only the number of strings matters.
 */
package com.example.myapplication.adapter;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;

import java.util.List;

public class MounthOrderAdapter extends BaseAdapter<String> {
    public MounthOrderAdapter(List<String> list) {
        super(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mounth_order;
    }

    @Override
    public void createHolder(ViewHolder holder, String bean, int position) {

    }

}
