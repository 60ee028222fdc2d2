/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served here). An empty view that marks
 * the header's place in the layout; SmartRefreshLayout's own spinner shows the pull.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsHeader extends View {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
