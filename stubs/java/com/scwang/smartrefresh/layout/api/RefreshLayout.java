package com.scwang.smartrefresh.layout.api;

/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (the library is served by no
 * registry here); only the members that the app calls.
 */
public interface RefreshLayout {

    /**
     * Sets the header colours from colour resource ids: the first is the header's background,
     * the second the colour drawn on it.
     */
    void setPrimaryColorsId(int... colorIds);
}
