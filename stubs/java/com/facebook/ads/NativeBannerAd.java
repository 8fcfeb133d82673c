// Stand-in for Facebook Audience Network (com.facebook.ads.NativeBannerAd), which is not served here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Ad services are not rebuilt: every load ends in a no-fill error posted on the main thread, so
 * the ad is never loaded and has no texts to show.
 */
public class NativeBannerAd implements Ad {

    private final String placementId;
    private NativeAdListener adListener;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeBannerAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    /**
     * Nothing is ever loaded, so no view ever takes the ad's clicks.
     */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
