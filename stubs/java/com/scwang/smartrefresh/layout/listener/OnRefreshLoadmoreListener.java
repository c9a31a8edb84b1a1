// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no registry serves: only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
