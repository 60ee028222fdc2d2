/*
 * Connects LoginActivity's views to its fields and sends clicks from five views to its single
 * onClick, passing the clicked view so onClick can switch on its id. The constructor finds each
 * required view in the root, stores it into the activity, and keeps the five clickable views in
 * its own fields so unbind can later remove their listeners. unbind nulls every bound field and
 * listener and may run only once.
 */
package com.example.myapplication.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clent.rider.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f09006a;

  private View view7f09022c;

  private View view7f0902b9;

  private View view7f0902d9;

  private View view7f0902dc;

  /**
   * Looks views up under the window's decor view, so this must run after the activity's layout has
   * been set, or the first required lookup fails.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view7f09006a = view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // re-enabled clicks, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // textTitle, editPhone and editCode are bound without listeners; LoginActivity reads the two
    // edit fields only when send or login is clicked.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, com.example.myapplication.R.id.send_code, "field 'sendCode'", TextView.class);
    view7f09022c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, com.example.myapplication.R.id.tv_login, "field 'tvLogin'", TextView.class);
    view7f0902b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is only bound; login reads its checked state at click time.
    target.isAgree = Utils.findRequiredViewAsType(source, com.example.myapplication.R.id.is_agree, "field 'isAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_usermemment, "field 'tvUsermemment' and method 'onClick'");
    target.tvUsermemment = Utils.castView(view, com.example.myapplication.R.id.tv_usermemment, "field 'tvUsermemment'", TextView.class);
    view7f0902d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.myapplication.R.id.tv_yinsi, "field 'tvYinsi' and method 'onClick'");
    target.tvYinsi = Utils.castView(view, com.example.myapplication.R.id.tv_yinsi, "field 'tvYinsi'", TextView.class);
    view7f0902dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.editPhone = null;
    target.editCode = null;
    target.sendCode = null;
    target.tvLogin = null;
    target.isAgree = null;
    target.tvUsermemment = null;
    target.tvYinsi = null;

    // Detaching the listeners lets the views drop the anonymous classes that hold the activity.
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f09022c.setOnClickListener(null);
    view7f09022c = null;
    view7f0902b9.setOnClickListener(null);
    view7f0902b9 = null;
    view7f0902d9.setOnClickListener(null);
    view7f0902d9 = null;
    view7f0902dc.setOnClickListener(null);
    view7f0902dc = null;
  }
}
