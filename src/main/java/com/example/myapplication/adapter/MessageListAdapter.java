package com.example.myapplication.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.Message2222;

import java.util.List;

/**
 * One row per Message2222 group, each with its own nested list of that group's messages.
 */
public class MessageListAdapter extends BaseAdapter<Message2222> {
    private final Context context;
    public final String string;
    public MessageListAdapter(List<Message2222> dataList, Context context, String s) {
        super(dataList);
        this.context = context;
        // This string is passed through unchanged to every nested Message2222Adapter.
        this.string=s;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_message_list;
    }

    @Override
    public void createHolder(ViewHolder holder, Message2222 bean, int position) {
      holder.setText(R.id.tv_time,bean.at);
      // The list id comes from the com.clent.rider R class. A new adapter and layout manager are
      // set per bind because holders are recycled.
      RecyclerView recyclerView=(RecyclerView) holder.get(com.clent.rider.R.id.recy_list);
      Message2222Adapter messageAdapter=new Message2222Adapter(bean.messages,context,string);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      recyclerView.setAdapter(messageAdapter);
    }

}
