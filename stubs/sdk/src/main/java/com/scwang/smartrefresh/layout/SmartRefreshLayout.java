/*
 * Stand-in for SmartRefreshLayout 1.x (not served here), on AndroidX's SwipeRefreshLayout.
 * Children as in SmartRefreshLayout: an optional ClassicsHeader, ONE content view, an optional
 * ClassicsFooter. SwipeRefreshLayout shows only its first child, so after inflation the header and
 * footer are moved behind the content (they stay findable by id, with no size).
 * A pull tells the OnRefreshListener, and the spinner turns until finishRefresh(); with no
 * listener it just ends.
 * Load-more is not offered; setEnableLoadMore only records the app's choice (it turns it off).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private boolean enableLoadMore = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> headerAndFooter = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader || child instanceof ClassicsFooter) {
                headerAndFooter.add(child);
            }
        }
        for (View child : headerAndFooter) {
            removeView(child);
            addView(child);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    // The name alone would mean SwipeRefreshLayout's inherited OnRefreshListener, hence the full name.
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh(this);
            } else {
                setRefreshing(false);
            }
        });
    }

    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }
}
