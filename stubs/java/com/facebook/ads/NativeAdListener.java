// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdListener), which is not served here.
package com.facebook.ads;

/**
 * Ad events plus the end of a native ad's media download.
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
