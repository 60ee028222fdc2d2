/*
 * Wires the fragment's fields to views found in the given root view and routes clicks to the
 * fragment. The constructor looks up each required view by id and casts it to the field's type.
 * For the no-data container and the load-failure layout it also keeps a private reference and
 * installs a debouncing listener that calls target.onClick. unbind is meant to run once at
 * teardown: it nulls every bound field, removes both listeners and drops the target, and a second
 * call throws IllegalStateException.
 */
package com.example.myapplication.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.myapplication.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class NoticyListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as cleared.
   */
  private NoticyListFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still reach the view after those fields
   * have been nulled.
   */
  private View noDataContainerView;

  private View loadFailureView;

  @UiThread
  public NoticyListFragment_ViewBinding(final NoticyListFragment target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // If the id is missing from source, the thrown exception includes this description, naming
    // both the field and the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.no_data_container, "field 'noDataContainer' and method 'onClick'");
    target.noDataContainer = Utils.castView(view, R.id.no_data_container, "field 'noDataContainer'", FrameLayout.class);
    noDataContainerView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a rapid
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.load_failure, "field 'loadFailure' and method 'onClick'");
    target.loadFailure = Utils.castView(view, R.id.load_failure, "field 'loadFailure'", LinearLayout.class);
    loadFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.recyclerView = null;
    target.noDataContainer = null;
    target.btnReload = null;
    target.loadFailure = null;
    target.footer = null;
    target.refreshLayout = null;

    // Each anonymous listener captures target, so removing it stops a view that outlives the
    // fragment from keeping the fragment reachable.
    noDataContainerView.setOnClickListener(null);
    noDataContainerView = null;
    loadFailureView.setOnClickListener(null);
    loadFailureView = null;
  }
}
