/*
 * Fills MainActivity's view fields with views looked up by id under a root view, and sends taps on
 * ten views to the activity's handlers through ButterKnife's DebouncingOnClickListener. The
 * constructor does all lookups in one pass. Utils.findRequiredView fails with an exception naming
 * the field or method if an id is missing, and castView fails if the view has another type. Each
 * clickable view is also kept in a private field so that unbind can later detach its listener.
 * unbind nulls the activity's fields and those listeners and can succeed only once.
 */
package com.example.myapplication;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.suke.widget.SwitchButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private MainActivity target;

  /**
   * This field and the nine like it below hold the clicked views themselves, so unbind can still
   * reach them after the activity's own fields are nulled.
   */
  private View iconMineClickView;

  private View rlNoticyClickView;

  private View textNameClickView;

  private View myAccountClickView;

  private View orderStatisticsClickView;

  private View reServicrClickView;

  private View loginOutClickView;

  private View rlUserClickView;

  private View rlUserYinsiClickView;

  private View loginZhuxiaoClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout,
    // including any title area.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mainLeftDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_left_drawer_layout, "field 'mainLeftDrawerLayout'", LinearLayout.class);
    target.mainDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
    // The message string names both the field and the handler so that a failed lookup reports
    // which binding needs the id. iconMine calls the no-argument onClick(), while the views
    // further down call onClick(View).
    view = Utils.findRequiredView(source, R.id.icon_mine, "field 'iconMine' and method 'onClick'");
    target.iconMine = Utils.castView(view, R.id.icon_mine, "field 'iconMine'", ImageView.class);
    iconMineClickView = view;
    // A DebouncingOnClickListener drops further taps until the main thread has run once more, so a
    // quick double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_noticy, "field 'rlNoticy' and method 'rlNoticy'");
    target.rlNoticy = Utils.castView(view, R.id.rl_noticy, "field 'rlNoticy'", RelativeLayout.class);
    rlNoticyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlNoticy();
      }
    });
    target.rlTool = Utils.findRequiredViewAsType(source, R.id.rl_tool, "field 'rlTool'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.text_name, "field 'textName' and method 'onClick'");
    target.textName = Utils.castView(view, R.id.text_name, "field 'textName'", TextView.class);
    textNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // textName, myAccount, orderStatistics and reServicr share this onClick(View) and receive
        // the tapped view as p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account, "field 'myAccount' and method 'onClick'");
    target.myAccount = Utils.castView(view, R.id.my_account, "field 'myAccount'", LinearLayout.class);
    myAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_statistics, "field 'orderStatistics' and method 'onClick'");
    target.orderStatistics = Utils.castView(view, R.id.order_statistics, "field 'orderStatistics'", LinearLayout.class);
    orderStatisticsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_servicr, "field 'reServicr' and method 'onClick'");
    target.reServicr = Utils.castView(view, R.id.re_servicr, "field 'reServicr'", RelativeLayout.class);
    reServicrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // view1 and view2 are bound as plain View, so no cast check is made.
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.sbReadFire = Utils.findRequiredViewAsType(source, R.id.sb_read_fire, "field 'sbReadFire'", SwitchButton.class);
    target.tv_dan = Utils.findRequiredViewAsType(source, R.id.tv_dan, "field 'tv_dan'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    // login_out and the three views after it are bound only for clicks. The activity has no field
    // for them, and unbind only clears their listeners.
    view = Utils.findRequiredView(source, R.id.login_out, "method 'onClicklogin_out'");
    loginOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicklogin_out();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_, "method 'onClicklogin_rl_user_'");
    rlUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicklogin_rl_user_();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_yinsi, "method 'onClicklogin_rl_user_yinsi'");
    rlUserYinsiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicklogin_rl_user_yinsi();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_zhuxiao, "method 'onClicklogin_zhuxiao'");
    loginZhuxiaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicklogin_zhuxiao();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws. this.target is cleared before the fields, so an exception later in
    // this method still leaves the binder marked as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views, so the view tree is not
    // held after teardown.
    target.viewPager = null;
    target.tabLayout = null;
    target.mainLeftDrawerLayout = null;
    target.mainDrawerLayout = null;
    target.iconMine = null;
    target.rlNoticy = null;
    target.rlTool = null;
    target.textName = null;
    target.myAccount = null;
    target.orderStatistics = null;
    target.reServicr = null;
    target.view1 = null;
    target.view2 = null;
    target.sbReadFire = null;
    target.tv_dan = null;
    target.tv_money = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target.
    iconMineClickView.setOnClickListener(null);
    iconMineClickView = null;
    rlNoticyClickView.setOnClickListener(null);
    rlNoticyClickView = null;
    textNameClickView.setOnClickListener(null);
    textNameClickView = null;
    myAccountClickView.setOnClickListener(null);
    myAccountClickView = null;
    orderStatisticsClickView.setOnClickListener(null);
    orderStatisticsClickView = null;
    reServicrClickView.setOnClickListener(null);
    reServicrClickView = null;
    loginOutClickView.setOnClickListener(null);
    loginOutClickView = null;
    rlUserClickView.setOnClickListener(null);
    rlUserClickView = null;
    rlUserYinsiClickView.setOnClickListener(null);
    rlUserYinsiClickView = null;
    loginZhuxiaoClickView.setOnClickListener(null);
    loginZhuxiaoClickView = null;
  }
}
