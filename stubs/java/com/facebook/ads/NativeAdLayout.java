// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdLayout), which is not served here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad's views are put in.
 */
public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }
}
