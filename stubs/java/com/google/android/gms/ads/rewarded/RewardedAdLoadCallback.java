// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardedAdLoadCallback), which is not served here.
package com.google.android.gms.ads.rewarded;

/**
 * Load events of a rewarded ad; every method does nothing unless overridden.
 */
public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
