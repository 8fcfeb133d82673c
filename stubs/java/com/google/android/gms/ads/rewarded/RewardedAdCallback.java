// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardedAdCallback), which is not served here.
package com.google.android.gms.ads.rewarded;

/**
 * Show events of a rewarded ad; every method does nothing unless overridden.
 */
public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onUserEarnedReward(RewardItem rewardItem) {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
