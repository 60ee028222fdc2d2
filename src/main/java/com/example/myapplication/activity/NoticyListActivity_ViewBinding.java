/*
 * Connects NoticyListActivity's annotated fields and click methods to views under a root view, and
 * undoes that in unbind. Each view is fetched with a required lookup, which fails at once if the
 * layout lacks the id. The two clickable views, back and text_right, are also kept in private
 * fields so unbind can detach their listeners. One binding serves one activity, and unbind may run
 * only once.
 */
package com.example.myapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clent.rider.R;
import com.google.android.material.tabs.TabLayout;

public class NoticyListActivity_ViewBinding implements Unbinder {
  private NoticyListActivity target;

  private View view7f09006a;

  private View view7f09027c;

  public NoticyListActivity_ViewBinding(NoticyListActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public NoticyListActivity_ViewBinding(final NoticyListActivity target, View source) {
    this.target = target;

    View view;
    // back is both a field and a click target, so it is found once, cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickfinish'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f09006a = view;
    // The debouncing listener drops further clicks until its reset runs on the main thread, so a
    // fast double tap calls onClickfinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickfinish();
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // text_right is wired to onClick, which triggers the mark-all-read request.
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.text_right, "field 'textRight' and method 'onClick'");
    target.textRight = Utils.castView(view, com.example.myapplication.R.id.text_right, "field 'textRight'", TextView.class);
    view7f09027c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NoticyListActivity target = this.target;
    // target is cleared straight after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.textRight = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which hold the
    // activity.
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f09027c.setOnClickListener(null);
    view7f09027c = null;
  }
}
