/*
 * Binds orders waiting for pickup. Each row shows shop, customer, pickup code, payout and remark,
 * and nests a CommidtyAdapter of the order's products. Dialing and the pickup-code dialog are
 * handled here with the adapter's Context. Navigation passes only the shop to the listener and
 * confirm passes the order id as text, so the hosting screen decides what those actions do.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.ShopinfoBean;
import com.example.myapplication.dialog.QrCodeDialog;

import java.util.List;

/**
 * Orders waiting to be picked up. Navigation and confirm go through mOnClickListener, which
 * must be set before any click.
 */
public class WaitingAdapter extends BaseAdapter<ShopinfoBean> {
    /**
     * onClicked receives the order id as a decimal string from the confirm button, and
     * onClickednavit receives only the order's shop from the navigation button.
     */
    public interface OnClickListener {
        public void onClicked( String ordersn);
        public void onClickednavit(ShopinfoBean.ShopDTO shop);

    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    public  OnClickListener mOnClickListener;

    /**
     * Reassigned on each bind, so it holds only the products of the most recently bound row.
     */
    public List<ShopinfoBean.OrderProductDTO> orderProductDTOS;
    public final Context context;

    public WaitingAdapter(List<ShopinfoBean> dataList, Context context) {
        super(dataList);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_waitting;
    }

    @Override
    public void createHolder(ViewHolder holder, final ShopinfoBean s, int position) {
        holder.setText(R.id.shop_name, s.shop.name);
        holder.setText(R.id.shop_moile, s.shop.mobile);
        holder.setText(R.id.shop_address, s.shop.area);
        holder.setText(R.id.tv_creattime, s.created_at);
        holder.setText(R.id.user_name,s.user.nickname);
        holder.setText(R.id.user_phone,s.default_mobile);
        holder.setText(R.id.uer_address,s.user_address);
        holder.setText(R.id.get_code,s.get_code);
        holder.setText(R.id.tv_money,"￥"+s.rider_get_cost_price);
        // A null or empty remark both show the "无" placeholder.
        holder.setText(R.id.text_remaker, TextUtils.isEmpty(s.user_remark)? "无":s.user_remark);



        holder.get(R.id.shop_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer prefilled with the shop's number. Nothing is dialed
                // until the user confirms, so no call permission is needed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + s.shop.mobile));
                context.startActivity(intent);
            }
        });

        holder.get(R.id.user_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + s.default_mobile));
                context.startActivity(intent);
            }
        });
        holder.get(R.id.get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the pickup code opens a dialog built from the order id, as text, and the
                // code.
                QrCodeDialog.createDialog(context, s.id+"",s.get_code);
            }
        });

        holder.get(R.id.navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickednavit(s.shop);
            }
        });
        holder.get(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenation turns the id into text, so 1024 becomes "1024" before it reaches
                // the listener.
                mOnClickListener.onClicked(s.id+"");
            }
        });
        holder.setText(R.id.tv_order,s.id+"");



        // A new LinearLayoutManager and CommidtyAdapter are set on every bind, replacing whatever
        // a recycled row held.
        RecyclerView recyclerView=holder.itemView.findViewById(com.clent.rider.R.id.recy_list);

        this.orderProductDTOS=s.order_product;
        CommidtyAdapter productAdapter=new CommidtyAdapter(orderProductDTOS);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(productAdapter);
    }
}
