/*
 * Each row sets its date text from the bean and builds a MessageDayAdapter over that day's
 * messages, passing on the shared Context and title. The outer list only arranges the days.
 * Rendering of individual messages is left to the nested adapter, which is rebuilt with a new
 * layout manager on every bind.
 */
package com.example.myapplication.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.MessageDayBean;

import java.util.List;

/**
 * One row per date (MessageDayBean), each with its own nested list of that date's messages.
 */
public class MessageListAdapter extends BaseAdapter<MessageDayBean> {
    private final Context context;
    public final String title;
    public MessageListAdapter(List<MessageDayBean> dataList, Context context, String title) {
        super(dataList);
        this.context = context;
        // The title is passed through unchanged to every nested MessageDayAdapter.
        this.title=title;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_message_list;
    }

    @Override
    public void createHolder(ViewHolder holder, MessageDayBean bean, int position) {
      holder.setText(R.id.tv_time,bean.at);
      // The nested list is looked up by an id from the com.clent.rider R class and cast, so the
      // layout must hold a RecyclerView under that id or the cast fails.
      RecyclerView recyclerView=(RecyclerView) holder.get(com.clent.rider.R.id.recy_list);
      MessageDayAdapter messageAdapter=new MessageDayAdapter(bean.messages,context,title);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      recyclerView.setAdapter(messageAdapter);
    }

}
