/*
 * Connects MyAccountActivity's views to its fields and sends clicks from five views to onClick
 * with the clicked view, which onClick switches on by id. The constructor finds each required view
 * under a root, stores it in the activity, and keeps the five clickable views in its own fields.
 * unbind nulls the activity's nine bound fields, removes those five listeners, and works only
 * once.
 */
package com.example.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clent.rider.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  private View view7f09006a;

  private View view7f0902a3;

  private View view7f0902da;

  private View view7f0902ce;

  private View view7f0902a5;

  /**
   * Uses the window's decor view as the root, so the activity's layout must be set before this
   * runs, or a required lookup fails.
   */
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent from
    // the layout, so a layout change that drops a view fails here.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.tvKryong = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.tv_kryong, "field 'tvKryong'", TextView.class);
    // tcBanlance is the text view that MyAccountActivity fills with the money value after each
    // getUserinfo answer.
    target.tcBanlance = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.tc_banlance, "field 'tcBanlance'", TextView.class);
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_withdraw, "field 'tvWithdraw' and method 'onClick'");
    target.tvWithdraw = Utils.castView(view, com.example.myapplication.R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    view7f0902da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llBanlance, tvKryong and textTitle are bound without listeners.
    target.llBanlance = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.ll_banlance, "field 'llBanlance'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_account, "field 'tvAccount' and method 'onClick'");
    target.tvAccount = Utils.castView(view, com.example.myapplication.R.id.tv_account, "field 'tvAccount'", TextView.class);
    view7f0902a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_shouzhi, "field 'tvShouzhi' and method 'onClick'");
    target.tvShouzhi = Utils.castView(view, com.example.myapplication.R.id.tv_shouzhi, "field 'tvShouzhi'", TextView.class);
    view7f0902ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_bank, "field 'tvBank' and method 'onClick'");
    target.tvBank = Utils.castView(view, com.example.myapplication.R.id.tv_bank, "field 'tvBank'", TextView.class);
    view7f0902a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAccountActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.tvKryong = null;
    target.tcBanlance = null;
    target.tvWithdraw = null;
    target.llBanlance = null;
    target.tvAccount = null;
    target.tvShouzhi = null;
    target.tvBank = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer keep it reachable.
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
    view7f0902a3.setOnClickListener(null);
    view7f0902a3 = null;
    view7f0902ce.setOnClickListener(null);
    view7f0902ce = null;
    view7f0902a5.setOnClickListener(null);
    view7f0902a5 = null;
  }
}
