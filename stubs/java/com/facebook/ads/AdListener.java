// Stand-in for Facebook Audience Network (com.facebook.ads.AdListener), which is not served here.
package com.facebook.ads;

/**
 * Ad events.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
