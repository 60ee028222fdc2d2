/*
 * Stand-in for XTabLayout (com.androidkun:XTabLayout, not served here). The app uses it as a plain
 * tab strip bound to a ViewPager (setupWithViewPager), which Material's TabLayout does.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
