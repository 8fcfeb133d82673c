/*
 * Events a wrapper reports; the error is an AdError or an Integer code.
 */
package com.android.support.ad.interstitialad;

public interface InterstitialListener {
    void onAdLoaded(BaseInterstitial ad);

    void onAdOpened(BaseInterstitial ad);

    void onAdClosed();

    void onAdFailed(BaseInterstitial ad, Object error);

}
