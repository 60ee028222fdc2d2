/*
 * Binds completed delivery orders. Each row shows shop details, customer details, pickup code,
 * rider payout and remark, and offers dial buttons for the shop and the customer. A nested
 * CommidtyAdapter lists the order's products. No listener is involved, so everything a row does is
 * handled here through the adapter's Context.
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

import java.util.List;

public class CompleteAdapter extends BaseAdapter<ShopinfoBean> {

    /**
     * Holds the product list of the most recently bound row, because createHolder overwrites it on
     * every bind.
     */
    public List<ShopinfoBean.OrderProductDTO> orderProductDTOS;

    public final Context context;


    public CompleteAdapter(List<ShopinfoBean> dataList, Context context) {
        super(dataList);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_delivered;
    }

    @Override
    public void createHolder(ViewHolder holder, final ShopinfoBean s, int position) {
        holder.setText(R.id.shop_name, s.shop.name);
        holder.setText(R.id.shop_moile, s.shop.mobile);
        holder.setText(R.id.shop_address, s.shop.area);
        holder.setText(R.id.tv_creattime, s.created_at);
        holder.setText(R.id.user_name, s.user.nickname);
        holder.setText(R.id.user_phone, s.default_mobile);
        holder.setText(R.id.uer_address, s.user_address);
        holder.setText(R.id.get_code, s.get_code);
        // Prefixes the payout with the yuan sign and shows the value as received, with no number
        // formatting.
        holder.setText(R.id.tv_money, "￥" + s.rider_get_cost_price);
        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder "无"
        // instead of a blank field.
        holder.setText(R.id.text_remaker, TextUtils.isEmpty(s.user_remark) ? "无" : s.user_remark);

        holder.get(R.id.shop_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // confirms the call and no call permission is needed.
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
        holder.setText(R.id.tv_order, s.id + "");


        // A fresh layout manager and product adapter are attached on each bind, so a recycled row
        // shows only the current order's products.
        RecyclerView recyclerView = holder.itemView.findViewById(com.clent.rider.R.id.recy_list);

        this.orderProductDTOS = s.order_product;
        CommidtyAdapter productAdapter = new CommidtyAdapter(orderProductDTOS);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(productAdapter);
    }
}
