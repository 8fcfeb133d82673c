/*
 * Keeps one lazily created manager that loads and shows interstitial, native, banner and rewarded
 * ads from AdMob and Facebook. The constructor fills two interstitial slots, primary and
 * secondary, and each slot is loaded and then shown through its own pair of methods. Most load and
 * create methods first check App.networkRestricted and Facebook.isAdEnabled(), and return early or
 * return null if either check fails. A failed Facebook native banner, or a clicked one, starts an
 * AdMob native load. Rewarded ads follow loadRewarded, then isRewardedLoaded, then showRewarded,
 * and the rewarded state is shared with a delayed retry loop.
 */
package com.android.support.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.support.ad.banner.BannerListener;
import com.android.support.ad.banner.BaseBanner;
import com.android.support.ad.banner.FacebookBanner;
import com.android.support.ad.banner.GoogleBanner;
import com.android.support.ad.model.ADBean;
import com.android.support.ad.model.AdWraperBean;
import com.android.support.link.Facebook;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import free.music.downloader.app.mp3.download.popular.songs.albums.App;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.NavtiveEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.RewardEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.RewardLoadedEvent;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AdmobManager {

    /**
     * primaryAds is the primary slot (loadInterstitial, showPrimaryLoading). secondaryAds is the
     * secondary slot (loadSecondaryAds, showSecondaryAd).
     */
    private AdWraperBean primaryAds = new AdWraperBean();
    private AdWraperBean secondaryAds = new AdWraperBean();

    /**
     * Declared volatile so that double-checked locking is sound: a thread that reads a non-null
     * instance also sees the fully built manager.
     */
    private static volatile AdmobManager instance;

    public AdmobNative nativeAd;
    /**
     * Both slots' listeners set this to true on open and to false on close, so it shows whether
     * either interstitial is on screen right now.
     */
    public boolean interstitialShowing = false;
    /**
     * Holds the Facebook native banner from the most recent loadNativeBanner call; error and click
     * callbacks set it back to null.
     */
    public NativeBannerAd nativeBannerAd = null;
    private RewardedAd rewardedAd = null;
    /**
     * Shared by every rewarded load, and only the retry runnable raises it; once it reaches 3, a
     * failed load schedules no more retries.
     */
    private int retryCount = 0;

    public static AdmobManager getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (AdmobManager.class) {
                if (instance == null) {
                    instance = new AdmobManager();
                }
            }
        }
        return instance;
    }

    private AdmobManager() {

        ArrayList<ADBean> adlist = new ArrayList<>();
        adlist.clear();
        // Each list pairs a Facebook id under code 1 with an AdMob id under code 2, the same codes
        // createBanner uses.
        adlist.add(new ADBean(1, AdmobConstants.facebookInterstitialId1));
        adlist.add(new ADBean(2, AdmobConstants.admobInterstitialId1));

        ArrayList<ADBean> adlist2 = new ArrayList<>();
        adlist2.clear();
        adlist2.add(new ADBean(1, AdmobConstants.facebookInterstitialId2));
        adlist2.add(new ADBean(2, AdmobConstants.admobInterstitialId2));

        // When the isturnad flag is set, nextInt(2) returns 0 or 1: 0 keeps the first-level ids in
        // the primary slot, and 1 swaps the two lists between the slots; when the flag is off, the
        // first-level ids always go to the primary slot.
        if (Facebook.getInstance().config.isturnad) {
            Random rand = new Random();
            int n = rand.nextInt(2);
            if (n == 0) {
                primaryAds.init(adlist);
                secondaryAds.init(adlist2);
            } else {
                primaryAds.init(adlist2);
                secondaryAds.init(adlist);
            }
        } else {
            primaryAds.init(adlist);
            secondaryAds.init(adlist2);
        }

    }

    public void loadInterstitial(Context context, AdWraperBean.WrapListener listener) {

        // These guards return without calling the listener, so a caller gets no failure callback
        // when ads are off or the network is restricted.
        if (App.getInstance().networkRestricted) return;
        if (!Facebook.getInstance().isAdEnabled()) return;

        // Passes every slot event on to the caller's listener, which may be null, and updates
        // interstitialShowing before the listener hears of an open or close.
        primaryAds.loadBoth(context, new AdWraperBean.WrapListener() {
            @Override
            public void onFacebookLoaded() {
                if (listener != null) {
                    listener.onFacebookLoaded();
                }
            }

            @Override
            public void onGoogleLoaded() {
                if (listener != null) {
                    listener.onGoogleLoaded();
                }
            }

            @Override
            public void onFacebookFailed(Object message) {
                if (listener != null) {
                    listener.onFacebookFailed(message);
                }
            }

            @Override
            public void onGoogleFailed(Object message) {
                if (listener != null) {
                    listener.onGoogleFailed(message);
                }
            }

            @Override
            public void onAdOpened() {
                interstitialShowing = true;
                if (listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                interstitialShowing = false;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public void loadSecondaryAds(Context context) {
        if (App.getInstance().networkRestricted) return;
        if (!Facebook.getInstance().isAdEnabled()) return;

        // Load results for the secondary slot are ignored; only open and close are tracked, and
        // they feed interstitialShowing.
        secondaryAds.loadBoth(context, new AdWraperBean.WrapListener() {
            @Override
            public void onFacebookLoaded() {

            }

            @Override
            public void onGoogleLoaded() {

            }

            @Override
            public void onFacebookFailed(Object message) {

            }

            @Override
            public void onGoogleFailed(Object message) {

            }

            @Override
            public void onAdOpened() {
                interstitialShowing = true;
            }

            @Override
            public void onAdClosed() {
                interstitialShowing = false;
            }


        });
    }

    public void showPrimaryLoading(Context context) {
        // Shows from the primary slot that loadInterstitial loads.
        primaryAds.loadingShow(context);
    }

    public void showSecondaryAd() {
        // Shows from the secondary slot that loadSecondaryAds loads.
        secondaryAds.show();
    }


    public void loadNativeBanner(Context context, String bannerId) {
        if (App.getInstance().networkRestricted) return;
        if (!Facebook.getInstance().isAdEnabled()) return;
        if (TextUtils.isEmpty(bannerId)) {
            return;
        }

        // Each call replaces the field with a new ad, so only the latest native banner is kept.
        nativeBannerAd = new NativeBannerAd(context, bannerId);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                nativeBannerAd = null;
                // Falls back to an AdMob native load, which applies its own guards and also checks
                // that the native id is not empty.
                loadNative(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Posted sticky, so subscribers that register after the load still receive the
                // latest NavtiveEvent.
                EventBus.getDefault().postSticky(new NavtiveEvent());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A clicked native banner is dropped, and an AdMob native load starts to provide a
                // new one.
                nativeBannerAd = null;
                loadNative(context);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    public void loadNative(Context context) {
        if (!Facebook.getInstance().isAdEnabled()) return;
        if (App.getInstance().networkRestricted) return;
        if (TextUtils.isEmpty(AdmobConstants.admobNativeId)) return;
        AdmobNative admobNative = new AdmobNative(context, AdmobConstants.admobNativeId, 2);
        admobNative.setListener(new AdmobNative.AdmobNativeListener() {
            @Override
            public void onNativeLoaded(AdmobNative ad) {
                // nativeAd changes only when this loader finishes: on success it holds the loaded
                // ad, and on failure it becomes null.
                nativeAd = ad;
                EventBus.getDefault().postSticky(new NavtiveEvent());
            }

            @Override
            public void onNativeFailed(AdmobNative ad, Object message) {
                nativeAd = null;
            }
        });
        admobNative.loadAds();
    }

    // ===== Banner 工厂方法 =====

    /**
     * 创建 Banner 广告位并发起加载
     *
     * @param context    上下文
     * @param network    广告网络类型：2=Google, 1=Facebook
     * @param adUnitId   广告位 ID
     * @param listener   广告事件监听器
     * @return BaseBanner 实例，广告不可用、ID 为空或类型未知时返回 null
     */
    public BaseBanner createBanner(Context context, long network, String adUnitId, BannerListener listener) {
        // Returns null when ads are off, the network is restricted or the id is empty, and also
        // for any network code other than 1 or 2; for example, a code of 3 returns null without
        // loading anything, so callers must check for null.
        if (App.getInstance().networkRestricted) return null;
        if (!Facebook.getInstance().isAdEnabled()) return null;
        if (TextUtils.isEmpty(adUnitId)) return null;

        BaseBanner banner = null;
        if (network == 2) {
            banner = new GoogleBanner(context, adUnitId);
        } else if (network == 1) {
            banner = new FacebookBanner(context, adUnitId);
        }

        if (banner != null) {
            // The listener is attached before load() so that the events of this load reach it.
            banner.setListener(listener);
            banner.load();
        }

        return banner;
    }

    /**
     * Destroys a GoogleBanner; any other banner, or null, is left as it is.
     */
    public void releaseBanner(BaseBanner banner) {
        // instanceof is false for null and for FacebookBanner, so only a GoogleBanner is destroyed
        // here.
        if (banner instanceof GoogleBanner) {
            ((GoogleBanner) banner).destroy();
        }
    }

    // ===== 激励视频广告位 =====

    /**
     * 加载 AdMob 激励视频广告位（仅 Admob，不走抽签）
     * 预加载后通过 showRewarded 展示
     */
    public void loadRewarded(Context context) {
        if (App.getInstance().networkRestricted) return;
        if (!Facebook.getInstance().isAdEnabled()) return;
        // While a load is still running, isRewardedLoaded is false, so a second call here starts
        // another ad and replaces rewardedAd; retries for the older ad then stop at the identity
        // check inside the retry.
        if (isRewardedLoaded()) return;

        rewardedAd = createRewardedAd(context, AdmobConstants.admobRewardedId);
    }

    /**
     * 激励视频是否已加载完成
     */
    public boolean isRewardedLoaded() {
        // Becomes true only after the SDK reports the ad as loaded, and becomes false again once
        // the shown ad is closed.
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    /**
     * 展示激励视频广告位
     *
     * @param activity 宿主 Activity
     */
    public void showRewarded(Activity activity) {
        // If no ad is ready, this does nothing and fires no callback or event.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show(activity, new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    super.onRewardedAdOpened();
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    // Clearing the field makes isRewardedLoaded return false, so the next
                    // loadRewarded builds a new ad.
                    rewardedAd = null;
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    super.onUserEarnedReward(rewardItem);
                    // A plain, non-sticky post, so only subscribers that are registered at this
                    // moment see the reward.
                    EventBus.getDefault().post(new RewardEvent());
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    super.onRewardedAdFailedToShow(errorCode);
                }
            });
        }
    }

    /**
     * 创建 RewardedAd 对象并发起加载，加载失败时延迟 1.5 秒重试，最多重试 3 次
     */
    private RewardedAd createRewardedAd(Context context, String adUnitId) {
        RewardedAd ad = new RewardedAd(context, adUnitId);
        RewardedAdLoadCallback rewardedLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Tells subscribers that the ad is ready; it is a plain post, so late subscribers
                // must call isRewardedLoaded instead.
                EventBus.getDefault().post(new RewardLoadedEvent());
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // The limit is checked here, but the count only rises when the delayed retry runs
                // on the main looper 1500 ms later. Each retry builds a new RewardedAd and
                // replaces rewardedAd, unless a newer load has replaced the failed ad meanwhile.
                if (retryCount < 3) {
                    // Uses a main-looper handler so that the retry, and the ad it creates, always
                    // run on the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rewardedAd != ad)
                                return;
                            // Example: starting from 0, each failure schedules a retry that raises
                            // the count to 1, then 2, then 3; a failure after the count reaches 3
                            // schedules nothing, so one load call makes at most four attempts.
                            retryCount++;
                            rewardedAd = createRewardedAd(context, adUnitId);
                        }
                    }, 1500);
                }
            }
        };

        AdRequest request = new AdRequest.Builder().build();
        // The ad is returned while it is still loading; the caller stores it, and callbacks from
        // this request report on this same object later.
        ad.loadAd(request, rewardedLoadCallback);
        return ad;
    }

}
