// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ad services are not rebuilt: there is nothing to set up.
 */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
