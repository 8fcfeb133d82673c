/*
 * Wraps an AdMob AdView with SMART_BANNER as the default size and maps its callbacks to
 * BannerListener events. Load success, failure, open and click are passed on; on close, the banner
 * destroys itself. destroy() frees the view and clears the listener, so no later callback reaches
 * the caller.
 */
package com.android.support.ad.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Google Banner 广告位实现
 * 默认使用 SMART_BANNER 尺寸，也可指定其他尺寸
 */
public class GoogleBanner extends BaseBanner {

    private AdView adView;

    /**
     * 创建 Google Banner 广告位
     *
     * @param context   上下文
     * @param adUnitId  广告位 ID
     */
    public GoogleBanner(Context context, String adUnitId) {
        this(context, adUnitId, AdSize.SMART_BANNER);
    }

    /**
     * 创建指定尺寸的 Google Banner 广告位
     *
     * @param context   上下文
     * @param adUnitId  广告位 ID
     * @param adSize    广告尺寸（SMART_BANNER / BANNER / LARGE_BANNER / FULL_BANNER 等）
     */
    public GoogleBanner(Context context, String adUnitId, AdSize adSize) {
        super(context, adUnitId);
        // The unit id and size are set in the constructor, before load() calls loadAd, because the
        // AdMob view needs both in place before it can request an ad.
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onBannerLoaded(GoogleBanner.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    // The integer error code is boxed and passed as the Object error.
                    listener.onBannerFailed(GoogleBanner.this, errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                // Both open and click report onBannerClicked, so the listener may get this event
                // from either callback.
                if (listener != null ) {
                    listener.onBannerClicked(GoogleBanner.this);
                }
            }

            @Override
            public void onAdClosed() {
                // Closing the ad destroys the view and clears the listener, so any later events
                // for this banner are dropped.
                destroy();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                if (listener != null ) {
                    listener.onBannerClicked(GoogleBanner.this);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    @Override
    public void load() {
        // Each load builds a new request with no targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void showIn(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
    }

    /**
     * 销毁 AdView 释放资源，应在不再需要时调用
     */
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Clearing the listener here stops late SDK callbacks from reaching a caller that has
        // finished with this banner.
        listener = null;
    }

}
