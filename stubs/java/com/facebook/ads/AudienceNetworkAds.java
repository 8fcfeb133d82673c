// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds), which is not served here.
package com.facebook.ads;

import android.content.Context;

/**
 * Ad services are not rebuilt: there is nothing to set up.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
