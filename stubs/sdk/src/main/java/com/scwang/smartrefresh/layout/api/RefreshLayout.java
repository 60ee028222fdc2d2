/* Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served here): the layout a refresh listener is told about. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);
}
