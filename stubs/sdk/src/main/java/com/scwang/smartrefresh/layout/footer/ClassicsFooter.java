/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served here). An empty view that marks
 * the footer's place in the layout; the stand-in offers no load-more.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsFooter extends View {
    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
