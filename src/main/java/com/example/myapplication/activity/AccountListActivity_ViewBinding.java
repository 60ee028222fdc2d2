/*
 * Fills AccountListActivity's five view fields from a root view and sends taps on back and
 * add_manger to its onClick(View), which tells them apart by view id. Both clickable views are
 * kept here so unbind can remove their listeners. unbind nulls the fields and listeners and may
 * run only once.
 */
package com.example.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clent.rider.R;

public class AccountListActivity_ViewBinding implements Unbinder {
  private AccountListActivity target;

  private View backClickView;

  private View addMangerClickView;

  public AccountListActivity_ViewBinding(AccountListActivity target) {
    // Uses the activity window's decor view as the search root, so any view in the layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AccountListActivity_ViewBinding(final AccountListActivity target, View source) {
    this.target = target;

    View view;
    // Ids come from two resource classes. back and text_title use the imported R, and the rest use
    // the fully qualified com.example.myapplication.R.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.recyList = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.recy_order, "field 'recyList'", RecyclerView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.add_manger, "field 'addManger' and method 'onClick'");
    target.addManger = Utils.castView(view, com.example.myapplication.R.id.add_manger, "field 'addManger'", RelativeLayout.class);
    addMangerClickView = view;
    // Shares onClick(View) with back. p0 is the tapped view, whose id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountListActivity target = this.target;
    // A second call throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.recyList = null;
    target.llNodata = null;
    target.addManger = null;

    // Removing the listeners stops the views from referencing listeners that capture the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    addMangerClickView.setOnClickListener(null);
    addMangerClickView = null;
  }
}
