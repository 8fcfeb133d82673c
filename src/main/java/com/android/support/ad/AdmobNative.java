package com.android.support.ad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads up to count Admob unified native ads in one request and hands them out in turn.
 */
public class AdmobNative {

    public interface AdmobNativeListener {
        void onNativeLoaded(AdmobNative ad);

        void onNativeFailed(AdmobNative ad, Object message);
    }

    private Context context;
    private String adUnitId;
    private int count;
    private AdmobNativeListener listener;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Counts getNextNativeAd calls; the ads are handed out round and round.
     */
    private int nextIndex = 0;

    public AdmobNative(Context context, String adUnitId, int count) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.count = count;
    }

    public void setListener(AdmobNativeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears once, after the last callback of the request: loaded if any ad arrived,
     * failed with the error code otherwise.
     */
    public void loadAds() {
        adLoader = new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        nativeAds.add(ad);
                        if (!adLoader.isLoading() && listener != null) {
                            listener.onNativeLoaded(AdmobNative.this);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (adLoader.isLoading() || listener == null) {
                            return;
                        }
                        if (nativeAds.isEmpty()) {
                            listener.onNativeFailed(AdmobNative.this, errorCode);
                        } else {
                            listener.onNativeLoaded(AdmobNative.this);
                        }
                    }
                })
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }

    public int getNativeAdCount() {
        return nativeAds.size();
    }

    /**
     * Null while no ad has loaded.
     */
    public UnifiedNativeAd getNextNativeAd() {
        if (nativeAds.isEmpty()) {
            return null;
        }
        return nativeAds.get(nextIndex++ % nativeAds.size());
    }

    /**
     * Fills the views of R.layout.ad_unified with the ad's texts and registers the ad with the
     * view. A missing body or call to action hides its view.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);

        headline.setText(nativeAd.getHeadline());
        setOptionalText(body, nativeAd.getBody());
        setOptionalText(callToAction, nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }

    private void setOptionalText(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}
