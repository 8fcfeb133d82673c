package com.android.support.ad.banner;

/**
 * Banner 广告位统一事件监听接口
 */
public interface BannerListener {

    /**
     * Banner 加载成功
     */
    void onBannerLoaded(BaseBanner banner);

    /**
     * Banner 加载失败（含错误信息）
     */
    void onBannerFailed(BaseBanner banner, Object error);

    /**
     * Banner 被用户点击或打开
     */
    void onBannerClicked(BaseBanner banner);
}
