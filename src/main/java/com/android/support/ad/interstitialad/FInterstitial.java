/*
 * Adapts a Facebook Audience Network interstitial to BaseInterstitial. The constructor builds the
 * SDK ad, and its callbacks are forwarded to the listener with this wrapper as the source. After
 * the ad is dismissed, the wrapper either loads again or releases itself, depending on autoReload.
 * Once released, isReady returns false and load and show do nothing.
 */
package com.android.support.ad.interstitialad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FInterstitial extends BaseInterstitial {
    /**
     * Null after release(); every method checks it before use.
     */
    private InterstitialAd interstitialAd;

    public FInterstitial(Context context, String adID, boolean autoReload) {
        super(context, adID, autoReload);
        interstitialAd = new InterstitialAd(context, adId);
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (listener != null)
                    listener.onAdOpened(FInterstitial.this);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The listener is told first because release() clears it, and the close event
                // would otherwise be lost.
                if (listener != null)
                    listener.onAdClosed();
                // 缓存
                if (autoReload) {
                    load();
                } else {
                    release();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null)
                    listener.onAdFailed(FInterstitial.this, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null)
                    listener.onAdLoaded(FInterstitial.this);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void load() {
        // Skips the request while an ad is already loaded, so repeated calls keep it, and after
        // release(), which has destroyed the SDK ad.
        if (isReady() || interstitialAd == null)
            return;
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        try {
            // Guarded by isReady so that a call before loading or after release does not reach the
            // SDK.
            if (isReady())
                interstitialAd.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    /**
     * Destroys the SDK ad and drops the listener; the wrapper cannot be reused afterwards.
     */
    public void release() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        listener = null;
    }
}
