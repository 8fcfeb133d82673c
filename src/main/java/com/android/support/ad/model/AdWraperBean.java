/*
 * Keeps an ordered list of ad sources and turns it into loaded interstitials, which are held in
 * mAds until one is shown. loadSerial tries the sources one at a time and moves to the next only
 * when the current one fails, while loadBoth requests every source at once. Each wrapper's events
 * are passed to a WrapListener, split by SDK type. show and loadingShow pick one held ad,
 * preferring a Facebook one, then remove it and show it; after the first show they go ahead on
 * only about one call in three. init must run first, since the source list starts empty.
 */
package com.android.support.ad.model;

import android.content.Context;
import android.text.TextUtils;

import base.bean.BaseBean;

import com.android.support.ad.interstitialad.BaseInterstitial;
import com.android.support.ad.interstitialad.FInterstitial;
import com.android.support.ad.interstitialad.GoogleInterstitial;
import com.android.support.ad.interstitialad.InterstitialListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdWraperBean extends BaseBean {

    /**
     * Receives the relayed events; load results are split by SDK, while open and close are not.
     */
    public static interface WrapListener {
        void onFacebookLoaded();

        void onFacebookFailed(Object error);

        void onGoogleLoaded();

        void onGoogleFailed(Object error);

        void onAdOpened();

        void onAdClosed();
    }

    /**
     * Only ads that reported loaded are added, in the order their callbacks arrive; show removes
     * each one it picks.
     */
    private List<BaseInterstitial> mAds = new ArrayList<>();
    private ArrayList<ADBean> mList = new ArrayList<>();
    /**
     * The next source loadSerial will try; it advances only on failure and is rewound by reset()
     * and init().
     */
    private int mIndex = 0;
    /**
     * Set once any ad is picked for showing; reset() and init() leave it set.
     */
    private boolean isFirstShown = false;

    /**
     * Clears the held ads and the index, then copies in the given sources, whose order sets the
     * loadSerial order.
     */
    public void init(ArrayList<ADBean> list) {
        reset();
        mList.clear();
        mList.addAll(list);
    }

    /**
     * For example, with sources [Google, Facebook] the Google ad is requested first; if it fails,
     * mIndex becomes 1 and the Facebook ad is requested. When the cache later empties, a new call
     * starts again at the entry that last succeeded.
     */
    public void loadSerial(final Context context, final WrapListener listener) {
        // 已经有缓存了直接返回，不再进行加载
        if (isCached())
            return;
        // 广告车中的广告个数小于当前要加载的索引直接返回
        if (mIndex > mList.size() - 1) {
            return;
        }
        // 加载当前索引的广告
        loadCommonInterstitial(context, mList.get(mIndex).channel_id, mList.get(mIndex).id, new InterstitialListener() {

            @Override
            public void onAdLoaded(BaseInterstitial ad) {
                // The loaded wrapper joins the cache, which makes isCached() true and stops
                // further loading.
                mAds.add(ad);
                if (listener != null) {
                    if (ad instanceof FInterstitial) {
                        listener.onFacebookLoaded();
                    }
                    if (ad instanceof GoogleInterstitial) {
                        listener.onGoogleLoaded();
                    }
                }
            }

            @Override
            public void onAdOpened(BaseInterstitial ad) {
                if (listener != null)
                    listener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                if (listener != null)
                    listener.onAdClosed();
            }

            @Override
            public void onAdFailed(BaseInterstitial ad, Object error) {
                if (listener != null) {
                    if (ad instanceof FInterstitial) {
                        listener.onFacebookFailed(error);
                    }
                    if (ad instanceof GoogleInterstitial) {
                        listener.onGoogleFailed(error);
                    }
                }
                // 加载下一个广告
                mIndex = mIndex + 1;
                // The recursive call rechecks the cache, so a failure that arrives after an ad is
                // cached starts no new request.
                if (mIndex < mList.size())
                    loadSerial(context, listener);
            }
        });
    }

    /**
     * Each source gets its own request in the same pass; a failure is only reported, with no retry
     * or fallback, and mIndex is not used.
     */
    public void loadBoth(final Context context, final WrapListener listener) {
        // 已经有缓存了直接返回
        if (isCached())
            return;
        for (int i = 0; i < mList.size(); i++) {
            loadCommonInterstitial(context, mList.get(i).channel_id, mList.get(i).id, new InterstitialListener() {

                @Override
                public void onAdLoaded(BaseInterstitial ad) {
                    mAds.add(ad);
                    if (listener != null) {
                        if (ad instanceof FInterstitial) {
                            listener.onFacebookLoaded();
                        }
                        if (ad instanceof GoogleInterstitial) {
                            listener.onGoogleLoaded();
                        }
                    }
                }

                @Override
                public void onAdOpened(BaseInterstitial ad) {
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailed(BaseInterstitial ad, Object error) {
                    if (listener != null) {
                        if (ad instanceof FInterstitial) {
                            listener.onFacebookFailed(error);
                        }
                        if (ad instanceof GoogleInterstitial) {
                            listener.onGoogleFailed(error);
                        }
                    }
                }
            });
        }
    }

    public void show() {
        // nextInt(3) gives 0, 1 or 2; once an ad has been shown, only 0 lets the call go on, which
        // is about one call in three.
        int i = new Random().nextInt(3);
        if (isFirstShown && i != 0) {
            return;
        }
        if (mAds.size() > 0) {
            // 优先出现facebook广告
            if (mAds.size() > 1) {
                // Scans for the first Facebook ad; finding one shows it, removes it through the
                // iterator and returns.
                for (Iterator<BaseInterstitial> iterator = mAds.iterator(); iterator.hasNext(); ) {
                    BaseInterstitial baseInterstitial = iterator.next();
                    if (baseInterstitial instanceof FInterstitial) {
                        if (baseInterstitial != null) {
                            isFirstShown = true;
                            baseInterstitial.show();
                        }
                        iterator.remove();
                        return;
                    }

                }
            }
            // With no Facebook ad among several, the first one is shown.
            BaseInterstitial ad = mAds.get(0);
            if (ad != null) {
                isFirstShown = true;
                ad.show();
            }
            // The picked ad is removed whether or not show() found it ready.
            mAds.remove(ad);
        }
    }

    /**
     * Works like show(), but with a context each ad goes through showWithLoading, so it appears
     * after the 1.5-second loading dialog; a null context shows it at once.
     */
    public void loadingShow(Context context) {
        int i = new Random().nextInt(3);
        if (isFirstShown && i != 0) {
            return;
        }
        if (mAds.size() > 0) {
            if (mAds.size() > 1) {
                // 优先显示facebook广告
                for (Iterator<BaseInterstitial> iterator = mAds.iterator(); iterator.hasNext(); ) {
                    BaseInterstitial baseInterstitial = iterator.next();
                    if (baseInterstitial instanceof FInterstitial) {
                        if (context == null) {
                            isFirstShown = true;
                            baseInterstitial.show();
                        } else {
                            isFirstShown = true;
                            baseInterstitial.showWithLoading(context);
                        }
                        iterator.remove();
                        return;
                    }

                }
            }
            BaseInterstitial ad = mAds.get(0);
            if (ad != null) {
                isFirstShown = true;
                if (context == null) {
                    ad.show();
                } else {
                    ad.showWithLoading(context);
                }
            }
            mAds.remove(ad);
        }
    }

    /**
     * Keeps the source list and isFirstShown; the held wrappers are dropped without release().
     */
    public void reset() {
        mIndex = 0;
        this.mAds.clear();
    }

    /**
     * True when at least one held ad still reports ready; an empty cache gives false.
     */
    private boolean isCached() {
        if (mAds == null || mAds.size() == 0)
            return false;
        boolean isReady = false;
        for (int i = 0; i < mAds.size(); i++) {
            if (mAds.get(i).isReady()) {
                isReady = true;
                break;
            }
        }
        return isReady;
    }

    /**
     * Wrappers are made with autoReload off, so each releases itself after its ad closes. An empty
     * id, or a channel other than 1 or 2, gives null without calling the listener, which ends a
     * loadSerial chain at that entry.
     */
    private BaseInterstitial loadCommonInterstitial(Context context, long channel_id, String id, InterstitialListener listener) {
        if (TextUtils.isEmpty(id))
            return null;
        if (channel_id == 2L) { //google
            GoogleInterstitial it = new GoogleInterstitial(context, id, false);
            it.setListener(listener);
            it.load();
            return it;
        }
        if (channel_id == 1L) { //facebook
            FInterstitial it = new FInterstitial(context, id, false);
            it.setListener(listener);
            it.load();
            return it;
        }
        return null;
    }

}
