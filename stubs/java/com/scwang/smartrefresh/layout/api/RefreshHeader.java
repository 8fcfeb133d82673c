package com.scwang.smartrefresh.layout.api;

import android.view.View;

/*
 * Stand-in for SmartRefreshLayout's RefreshHeader interface (the library is served by no
 * registry here): the view shown above the content while pulling and refreshing.
 */
public interface RefreshHeader {

    /** The view that the layout places above its content. */
    View getView();

    /** Background colour first, then the colour drawn on it. */
    void setPrimaryColors(int... colors);
}
