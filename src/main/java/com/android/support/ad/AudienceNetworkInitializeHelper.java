package com.android.support.ad;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Sets up the Facebook Audience Network SDK once, from App.onMainProcessCreate.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
