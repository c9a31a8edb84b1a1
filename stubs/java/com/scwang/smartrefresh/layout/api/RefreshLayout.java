// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no registry serves: only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/** What the listeners get back: the layout's control surface. */
public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enable);
    RefreshLayout setEnableLoadmore(boolean enable);
    RefreshLayout setEnableAutoLoadmore(boolean enable);
    RefreshLayout setLoadmoreFinished(boolean finished);
    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadmore();
    RefreshLayout finishLoadmore(int delayed, boolean success, boolean noMoreData);
    boolean autoRefresh();
    boolean autoLoadmore();
}
