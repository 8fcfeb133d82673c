package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (the library is served by no registry
 * here): told when a refresh starts, by a pull or by an auto-refresh.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
