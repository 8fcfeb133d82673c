// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardedAd), which is not served here.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Ad services are not rebuilt: every load ends in a no-fill failure posted on the main thread,
 * so the ad is never loaded and never shown.
 */
public class RewardedAd {

    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
