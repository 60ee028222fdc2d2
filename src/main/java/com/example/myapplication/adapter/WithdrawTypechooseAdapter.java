/*
 * Renders withdrawal accounts and reports each tap with the row's position and account. The caller
 * can pass that position to setDefSelect to highlight the row.
 */
package com.example.myapplication.adapter;

import android.graphics.Color;

import com.example.myapplication.R;
import com.example.myapplication.base.adapter.BaseAdapter;
import com.example.myapplication.bean.AccountBean;

import java.util.List;

/**
 * Withdrawal accounts: the bank (or Alipay), the holder and the number. setDefSelect highlights
 * the chosen row.
 */
public class WithdrawTypechooseAdapter extends BaseAdapter<AccountBean> {
    public interface OnItemListener {
        void onClick(int position, AccountBean bean);
    }

    public OnItemListener onItemListener;
    /**
     * -1 matches no position, so no row is highlighted until setDefSelect is called.
     */
    public int defSelect = -1;

    public WithdrawTypechooseAdapter(List<AccountBean> dataList) {
        super(dataList);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setDefSelect(int position) {
        defSelect = position;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_withdraw_account;
    }

    @Override
    public void createHolder(ViewHolder holder, AccountBean bean, int position) {
        // Only type "bank" shows the bank name. Any other type, including null, shows the Alipay
        // label.
        holder.setText(R.id.tv_type, "bank".equals(bean.getType()) ? bean.getBank() : "支付宝");
        holder.setText(R.id.tv_number, bean.getName() + "  " + bean.getNumber());
        holder.itemView.setBackgroundColor(position == defSelect ? 0xFFE3F2FD : Color.WHITE);
        holder.itemView.setOnClickListener(v -> onItemListener.onClick(position, bean));
    }
}
