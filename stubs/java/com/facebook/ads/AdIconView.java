// Stand-in for Facebook Audience Network (com.facebook.ads.AdIconView), which is not served here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where a native ad draws its icon; empty here. Placed by layouts.
 */
public class AdIconView extends FrameLayout {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
