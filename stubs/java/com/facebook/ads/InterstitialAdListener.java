// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAdListener), which is not served here.
package com.facebook.ads;

/**
 * Ad events plus the showing and closing of an interstitial.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
