// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardItem), which is not served here.
package com.google.android.gms.ads.rewarded;

/**
 * The reward a rewarded ad grants; never granted here, since no ad is ever shown.
 */
public interface RewardItem {
}
