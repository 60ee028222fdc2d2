/*
 * The constructor looks up each view in source, failing if an id is missing or has the wrong type,
 * stores the views on the target, and gives disagree and agree debounced listeners that both call
 * target.onViewClicked with the clicked view. unbind can run once: it nulls the target's fields,
 * detaches both listeners and drops its own references.
 */
package com.example.myapplication.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.myapplication.R;

/**
 * Assigns UserPolicyAndPrivacyDialog's four text views from source and routes clicks on agree and
 * disagree to target.onViewClicked. unbind reverses both.
 */
public class UserPolicyAndPrivacyDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private UserPolicyAndPrivacyDialog target;

  /**
   * Kept so unbind can detach the listener itself, apart from the target's field.
   */
  private View userDisagreeView;

  private View userAgreeView;

  @UiThread
  public UserPolicyAndPrivacyDialog_ViewBinding(final UserPolicyAndPrivacyDialog target, View source) {
    this.target = target;

    View view;
    target.userRead = Utils.findRequiredViewAsType(source, R.id.user_read, "field 'userRead'", TextView.class);
    // The same view serves as field and click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.user_disagree, "field 'userDisagree' and method 'onViewClicked'");
    target.userDisagree = Utils.castView(view, R.id.user_disagree, "field 'userDisagree'", TextView.class);
    userDisagreeView = view;
    // The debouncing listener ignores a click that arrives while the previous one is still
    // pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Agree and disagree share onViewClicked, so the target must tell them apart by p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agree, "field 'userAgree' and method 'onViewClicked'");
    target.userAgree = Utils.castView(view, R.id.user_agree, "field 'userAgree'", TextView.class);
    userAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userPolicyInfo = Utils.findRequiredViewAsType(source, R.id.user_policy_info, "field 'userPolicyInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPolicyAndPrivacyDialog target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRead = null;
    target.userDisagree = null;
    target.userAgree = null;
    target.userPolicyInfo = null;

    userDisagreeView.setOnClickListener(null);
    userDisagreeView = null;
    userAgreeView.setOnClickListener(null);
    userAgreeView = null;
  }
}
