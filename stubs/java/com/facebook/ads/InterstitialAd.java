// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd), which is not served here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Ad services are not rebuilt: every load ends in a no-fill error posted on the main thread, so
 * the ad is never loaded and never shown.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Nothing is ever loaded, so nothing is shown; returns whether it was.
     */
    public boolean show() {
        return false;
    }

    /**
     * Drops the listener, so an error still pending reaches no one.
     */
    public void destroy() {
        adListener = null;
    }
}
