/*
 * Connects HallFoodOrderActivity's views and click handlers from a root view, and takes them apart
 * again in unbind. The constructor finds each required view by id, stores it in the activity, and
 * keeps the two clickable views in its own fields so unbind can remove their listeners. The back
 * view calls onClick and the right view calls onClickRight.
 */
package com.example.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clent.rider.R;

public class HallFoodOrderActivity_ViewBinding implements Unbinder {
  private HallFoodOrderActivity target;

  private View view7f09006a;

  private View view7f0901fb;

  public HallFoodOrderActivity_ViewBinding(HallFoodOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HallFoodOrderActivity_ViewBinding(final HallFoodOrderActivity target, View source) {
    this.target = target;

    View view;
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
    target.recyOrder = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.recy_order, "field 'recyOrder'", RecyclerView.class);
    // The right view only gets a listener and has no field in the activity, so this binding holds
    // the only reference unbind uses to clear it.
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.right, "method 'onClickRight'");
    view7f0901fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  public void unbind() {
    HallFoodOrderActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of running a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.recyOrder = null;

    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f0901fb.setOnClickListener(null);
    view7f0901fb = null;
  }
}
