package com.android.support.ad.banner;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Banner 广告位基类，定义 Google / Facebook Banner 的通用接口。
 * <p>
 * 生命周期：
 * 1. 构造 → 创建 SDK 的 AdView
 * 2. {@link #load()} → 发起网络请求
 * 3. {@link #showIn(ViewGroup)} → 将已加载的广告位展示到指定容器
 */
public abstract class BaseBanner {

    /**
     * May be null. Subclasses check it before every callback, and GoogleBanner clears it in
     * destroy().
     */
    protected BannerListener listener;
    protected String placementId;

    public BaseBanner(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * 发起广告加载请求
     */
    public abstract void load();

    /**
     * 将已加载的 Banner 添加到指定容器中展示
     */
    public abstract void showIn(ViewGroup container);

}
