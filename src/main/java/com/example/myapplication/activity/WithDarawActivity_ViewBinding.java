/*
 * Connects the eleven annotated fields of WithDarawActivity to views under a root view, and wires
 * five of them to the activity's onClick(View). Those five are back, tv_all, ll_nodata, tv_confirm
 * and imagr_right. They share one handler, which tells them apart by view id. Every lookup is
 * required, so a missing id fails binding at once. The five clickable views are kept in private
 * fields so unbind can detach their listeners after nulling the fields.
 */
package com.example.myapplication.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clent.rider.R;

public class WithDarawActivity_ViewBinding implements Unbinder {
  private WithDarawActivity target;

  private View view7f09006a;

  private View view7f0902a4;

  private View view7f090162;

  private View view7f0902aa;

  private View view7f090127;

  public WithDarawActivity_ViewBinding(WithDarawActivity target) {
    // The decor view is the root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public WithDarawActivity_ViewBinding(final WithDarawActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can switch on its id; the other four listeners
        // do the same.
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // tvMon and editMoney are plain lookups; editMoney's text is read only when confirm is
    // clicked.
    target.tvMon = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.tv_mon, "field 'tvMon'", TextView.class);
    target.editMoney = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.edit_money, "field 'editMoney'", EditText.class);
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, com.example.myapplication.R.id.tv_all, "field 'tvAll'", TextView.class);
    view7f0902a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWithdrawMoney = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.tv_withdraw_money, "field 'tvWithdrawMoney'", TextView.class);
    // addTvWithdraw is a field only; taps on the empty-state area go through ll_nodata's listener.
    target.addTvWithdraw = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.add_tv_withdraw, "field 'addTvWithdraw'", TextView.class);
    // ll_nodata is the empty-state layout, and clicking it opens the add-account screen.
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.ll_nodata, "field 'llNodata' and method 'onClick'");
    target.llNodata = Utils.castView(view, com.example.myapplication.R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    view7f090162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // recyList has no click wiring here; row clicks come through the adapter listener set in
    // initView.
    target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    // tv_confirm triggers the amount and account checks before the withdrawal request.
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, com.example.myapplication.R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imagr_right triggers the description fetch; initView makes it visible.
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.imagr_right, "field 'imagr_right' and method 'onClick'");
    target.imagr_right = Utils.castView(view, com.example.myapplication.R.id.imagr_right, "field 'imagr_right'", ImageView.class);
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithDarawActivity target = this.target;
    // Nulling target right after this check makes a repeat unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven fields are cleared, so the activity must not touch these views after unbind.
    target.back = null;
    target.textTitle = null;
    target.tvMon = null;
    target.editMoney = null;
    target.tvAll = null;
    target.tvWithdrawMoney = null;
    target.addTvWithdraw = null;
    target.llNodata = null;
    target.recyList = null;
    target.tvConfirm = null;
    target.imagr_right = null;

    // Each of the five stored click views drops its listener, so none keeps a reference to the
    // activity.
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f0902a4.setOnClickListener(null);
    view7f0902a4 = null;
    view7f090162.setOnClickListener(null);
    view7f090162 = null;
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}
