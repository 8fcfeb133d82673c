// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.UnifiedNativeAd), which is not served here.
package com.google.android.gms.ads.formats;

/**
 * A loaded native ad and its text assets. The stand-in AdLoader never delivers one.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
