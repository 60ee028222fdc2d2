/*
 * Looks up the recycler view and the two text views by id in the root view and assigns them to the
 * fragment's fields; if any id is missing, the constructor throws. unbind nulls those fields and
 * the target, and calling it a second time throws IllegalStateException.
 */
package com.example.myapplication.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clent.rider.R;

public class TodayOrderFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a repeated unbind is detected.
   */
  private TodayOrderFragment target;

  @UiThread
  public TodayOrderFragment_ViewBinding(TodayOrderFragment target, View source) {
    this.target = target;

    target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    target.tv_canle_order = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.tv_canle_order, "field 'tv_canle_order'", TextView.class);
    target.tv_order = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.tv_order, "field 'tv_order'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyList = null;
    target.tv_canle_order = null;
    target.tv_order = null;
  }
}
