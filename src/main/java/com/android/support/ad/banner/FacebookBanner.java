/*
 * Wraps a Facebook AdView fixed at 50dp height and turns its load, error and click callbacks into
 * BannerListener events. The listener field is read each time a callback fires, so a listener set
 * after construction, as createBanner sets it, still receives the events. showIn moves the single
 * view into whichever container is given.
 */
package com.android.support.ad.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Facebook Banner 广告位实现，使用 50dp 高度的 Banner
 */
public class FacebookBanner extends BaseBanner {

    private AdView adView;

    public FacebookBanner(Context context, String placementId) {
        super(context, placementId);
        // 创建 50dp 高度的标准 Banner 广告尺寸
        adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        // If no listener is set when an SDK event arrives, the event is dropped.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null) {
                    listener.onBannerFailed(FacebookBanner.this, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onBannerLoaded(FacebookBanner.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onBannerClicked(FacebookBanner.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void load() {
        adView.loadAd();
    }

    @Override
    public void showIn(ViewGroup container) {
        // A null container is ignored and the view stays where it is.
        if (container != null) {
            // Clearing the container first keeps only this banner in it, and the view is then
            // detached from any old parent, because addView throws if the child already has a
            // parent.
            container.removeAllViews();
            // 如果 adView 已经有 parent，先从旧 parent 移除
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
    }

}
