package com.example.myapplication.adapter;

import android.content.Context;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.Message2222;

import java.util.List;

/**
 * The messages of one date inside MessageListAdapter, each under its category's title.
 */
public class Message2222Adapter extends BaseAdapter<Message2222.MessagesDTO> {
    public final String title;

    public Message2222Adapter(List<Message2222.MessagesDTO> dataList, Context context, String title) {
        super(dataList);
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_second;
    }

    @Override
    public void createHolder(ViewHolder holder, Message2222.MessagesDTO bean, int position) {
        holder.setText(R.id.tv_title, title);
        holder.setText(R.id.tv_content, bean.content);
        holder.setText(R.id.tv_time, bean.created_at);
    }
}
