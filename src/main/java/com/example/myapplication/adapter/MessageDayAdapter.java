/*
 * Lists the messages of one date. Each row shows the same category title together with the
 * message's own content and time.
 */
package com.example.myapplication.adapter;

import android.content.Context;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.MessageDayBean;

import java.util.List;

/**
 * The messages of one date inside MessageListAdapter, each under its category's title.
 */
public class MessageDayAdapter extends BaseAdapter<MessageDayBean.MessagesDTO> {
    /**
     * Set once in the constructor and shown on every row, because the per-message entries carry no
     * title of their own.
     */
    public final String title;

    public MessageDayAdapter(List<MessageDayBean.MessagesDTO> dataList, Context context, String title) {
        super(dataList);
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_second;
    }

    @Override
    public void createHolder(ViewHolder holder, MessageDayBean.MessagesDTO bean, int position) {
        holder.setText(R.id.tv_title, title);
        holder.setText(R.id.tv_content, bean.content);
        holder.setText(R.id.tv_time, bean.created_at);
    }
}
