// Stand-in for Facebook Audience Network (com.facebook.ads.AdOptionsView), which is not served here.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The ad choices icon of a native ad; empty here.
 */
public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout adLayout) {
        super(context);
    }
}
