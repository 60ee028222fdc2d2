/*
 * Binds each message category to a row showing its title, newest message, time and unread count,
 * and passes taps on to the listener given through setOnItemListener. That listener must be set
 * before a row is tapped, because the click handler calls it directly.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.View;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.MessageListBean;

import java.util.List;

/**
 * Message categories with their newest message and unread count. A tap hands over the
 * category's id and title.
 */
public class MessageAdapter extends BaseAdapter<MessageListBean> {
    public interface OnItemClickListener {
        void onItemClickListener(String id, String maintitle);
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MessageAdapter(List<MessageListBean> dataList, Context context) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message;
    }

    @Override
    public void createHolder(ViewHolder holder, MessageListBean bean, int position) {
        holder.setText(R.id.tv_title, bean.title);
        holder.setText(R.id.tv_content, bean.content);
        holder.setText(R.id.tv_time, bean.created_at);
        // Appending an empty string turns the count into text. The badge is hidden at zero or
        // below, so it appears only when something is unread.
        holder.setText(R.id.text_num, bean.no_read_num + "");
        holder.get(R.id.text_num).setVisibility(bean.no_read_num > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClickListener(bean.id, bean.title));
    }
}
