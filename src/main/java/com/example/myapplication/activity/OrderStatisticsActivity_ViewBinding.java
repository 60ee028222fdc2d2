/*
 * Connects OrderStatisticsActivity's annotated fields to views under a root view, and wires the
 * back view to onClick. All five views are looked up as required, so a missing id fails binding at
 * once. Only back holds a listener, so it alone is kept in a field for unbind to detach.
 */
package com.example.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.clent.rider.R;

public class OrderStatisticsActivity_ViewBinding implements Unbinder {
  private OrderStatisticsActivity target;

  private View view7f09006a;

  public OrderStatisticsActivity_ViewBinding(OrderStatisticsActivity target) {
    // The decor view is the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderStatisticsActivity_ViewBinding(final OrderStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // back is the only view here bound to a method; the remaining four are plain field lookups.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // text_right is bound as a field only; this activity sets no click handler for it.
    target.textRight = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.text_right, "field 'textRight'", TextView.class);
    target.xTabLayout = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.xTabLayout, "field 'xTabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrderStatisticsActivity target = this.target;
    // Nulling target right after this check makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.textRight = null;
    target.xTabLayout = null;
    target.viewPager = null;

    // Removing the listener drops its reference to the activity held through the view.
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
  }
}
