package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/*
 * Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator (the library is served by no
 * registry here): makes the header of each layout as it is built.
 */
public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
