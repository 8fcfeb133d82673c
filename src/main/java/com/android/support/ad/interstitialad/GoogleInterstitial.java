/*
 * Adapts a Google Mobile Ads interstitial to BaseInterstitial. The constructor creates the ad with
 * its unit id and forwards load, open, close and failure callbacks to the listener, reporting load
 * failures with the SDK's integer error code. After the ad closes, it requests a new one when
 * autoReload is set and otherwise releases itself, so with autoReload off each instance shows at
 * most one ad.
 */
package com.android.support.ad.interstitialad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleInterstitial extends BaseInterstitial {
    /**
     * Set to null by release(), after which isReady returns false.
     */
    private InterstitialAd interstitialAd;

    public GoogleInterstitial(Context context, String adID, boolean autoReload) {
        super(context, adID, autoReload);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The int error code is boxed to an Integer when it is passed as the listener's
                // Object error.
                if (listener != null)
                    listener.onAdFailed(GoogleInterstitial.this, errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (listener != null)
                    listener.onAdOpened(GoogleInterstitial.this);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null)
                    listener.onAdLoaded(GoogleInterstitial.this);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Notified before release(), which would otherwise clear the listener first.
                if (listener != null)
                    listener.onAdClosed();
                // 缓存
                if (autoReload) {
                    load();
                } else {
                    release();
                }
            }
        });
    }

    @Override
    public void load() {
        // No new request while an ad is loaded. Any exception from building or sending the request
        // is reported as a failure with the SDK's internal error code, 0.
        if(isReady())
            return;
        try {
            AdRequest request = new AdRequest.Builder().build();
            // A fresh default request is built on each load.
            interstitialAd.loadAd(request);
        } catch (Throwable e) {
            if (listener != null)
                listener.onAdFailed(GoogleInterstitial.this, 0);
        }
    }

    @Override
    public void show() {
        try {
            if (isReady()) {
                interstitialAd.show();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Clears the listener first, then the ad reference, so no later callback reaches the old
     * listener.
     */
    public void release() {
        listener = null;
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }
}
