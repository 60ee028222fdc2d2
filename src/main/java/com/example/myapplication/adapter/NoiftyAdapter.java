/*
 * Binds notification rows with title and time and picks the row icon from the type given at
 * construction. An unread badge appears for unread items. Tapping a row hides the badge at once
 * and reports the notification id as text to the listener, which must be set before any tap.
 */
package com.example.myapplication.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.NotifyBean;

import java.util.List;

public class NoiftyAdapter extends BaseAdapter<NotifyBean> {
    public interface OnClickListener {
        public void onClicked( String id);

    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    public  OnClickListener mOnClickListener;

    /**
     * One value serves the whole list, and "1", "2" and "3" each select a different icon. Calling
     * equals on it means it must not be null.
     */
    private final String type;

    public NoiftyAdapter(List<NotifyBean> dataList,String type) {
        super(dataList);
        this.type=type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_noticy;
    }

    @Override
    public void createHolder(final ViewHolder holder, final NotifyBean s, int position) {
        final TextView view=(TextView) holder.get(R.id.text_num);
        holder.setText(R.id.tv_title,s.getSub_title());
        holder.setText(R.id.tv_time,s.getCreated_at());
        // Any other type value leaves the icon as the row already has it.
        if(type.equals("1")){
            holder.setPic(R.id.img_type,R.drawable.icon_noticy_order);
        }else if(type.equals("2")){
            holder.setPic(R.id.img_type,R.drawable.icon_noticy_guanfang);
        }else if(type.equals("3")){
            holder.setPic(R.id.img_type,R.drawable.icon_noticy_with);
        }

        // An Is_read value of 0 means unread and shows the badge; any other value hides it.
        if(s.getIs_read()==0){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden locally before the callback, so the row looks read at once,
                // but the bean is not changed here and a later rebind follows whatever the bean
                // holds.
                view.setVisibility(View.GONE);
                mOnClickListener.onClicked(s.getId()+"");
            }
        });


    }
}
