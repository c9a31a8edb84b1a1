// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no registry serves: only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
