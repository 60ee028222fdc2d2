/*
 * Fills AccountLogActivity's ten view fields from a root view and sends taps on back, the no-data
 * container and the load-failure view to its onClick(View). Those three clickable views are kept
 * in this object so unbind can remove their listeners. Lookups fail with an exception naming the
 * field if an id is missing or a view has the wrong type. unbind nulls the fields and listeners
 * and may succeed only once.
 */
package com.example.myapplication.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clent.rider.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class AccountLogActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AccountLogActivity target;

  /**
   * This field and the two below hold the views that got listeners. They are needed after the
   * activity's own fields have been nulled.
   */
  private View backClickView;

  private View noDataContainerClickView;

  private View loadFailureClickView;

  public AccountLogActivity_ViewBinding(AccountLogActivity target) {
    // Searches from the window's decor view, so the whole activity layout is in scope.
    this(target, target.getWindow().getDecorView());
  }

  public AccountLogActivity_ViewBinding(final AccountLogActivity target, View source) {
    this.target = target;

    View view;
    // back uses the imported R, while most other ids here come from com.example.myapplication.R.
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
    target.textRight = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.text_right, "field 'textRight'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.header, "field 'header'", ClassicsHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // A tap here goes to onClick(View), whose switch on the id sends it to the reload.
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.no_data_container, "field 'noDataContainer' and method 'onClick'");
    target.noDataContainer = Utils.castView(view, com.example.myapplication.R.id.no_data_container, "field 'noDataContainer'", FrameLayout.class);
    noDataContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnReload is bound only as a field. No listener of its own is attached to it here.
    target.btnReload = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.btn_reload, "field 'btnReload'", TextView.class);
    // The whole failure container is the click target, and it shares the reload branch with the
    // no-data container.
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.load_failure, "field 'loadFailure' and method 'onClick'");
    target.loadFailure = Utils.castView(view, com.example.myapplication.R.id.load_failure, "field 'loadFailure'", LinearLayout.class);
    loadFailureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.footer = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.footer, "field 'footer'", ClassicsFooter.class);
    // refreshLayout is bound last. Its refresh listener is attached by the activity, not here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AccountLogActivity target = this.target;
    // Throws on a second call. target is cleared first, so the binder is marked as done even if a
    // later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.textRight = null;
    target.header = null;
    target.recyclerView = null;
    target.noDataContainer = null;
    target.btnReload = null;
    target.loadFailure = null;
    target.footer = null;
    target.refreshLayout = null;

    // Detaching each listener stops the view from keeping a reference to a listener that captures
    // the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    noDataContainerClickView.setOnClickListener(null);
    noDataContainerClickView = null;
    loadFailureClickView.setOnClickListener(null);
    loadFailureClickView = null;
  }
}
