package com.android.support.ad;

/**
 * Admob/Facebook 广告位等常量配置。
 */
public class AdmobConstants {
    /** Facebook 一级插屏广告位 */
    public static final String facebookInterstitialId1 = "YOUR_FACEBOOK_PLACEMENT_ID_1";
    /** Admob 二级插屏广告位 */
    public static final String admobInterstitialId2 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2";
    /** Admob 激励视频广告位 id */
    public static final String admobRewardedId = "YOUR_ADMOB_REWARDED_UNIT_ID";

    /** Admob 备用广告位1 */
    public static final String admobSpareAdUnitId1 = "YOUR_ADMOB_AD_UNIT_ID_1";
    /** Facebook 备用广告位 */
    public static final String facebookSpareId = "YOUR_FACEBOOK_PLACEMENT_ID_2";

    /** Facebook 二级插屏广告位 */
    public static final String facebookInterstitialId2 = "YOUR_FACEBOOK_PLACEMENT_ID_3";
    /** Admob AppId */
    public static final String admobAppId = "YOUR_ADMOB_APP_ID";
    /** Admob 一级插屏广告位 id */
    public static final String admobInterstitialId1 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1";
    /** Admob 备用广告位2 */
    public static final String admobSpareAdUnitId2 = "YOUR_ADMOB_AD_UNIT_ID_2";
    /** Admob 原生广告位 id */
    public static final String admobNativeId = "YOUR_ADMOB_NATIVE_UNIT_ID";
}
