/*
 * Drives AdmobManager's loaders against ad classes that answer every load with no fill. Each
 * listener callback is recorded as a string in heard, and the tests then check that list and the
 * manager's fields. Results arrive through the main looper, so each test advances the Robolectric
 * main looper with idle before asserting. The tests cover interstitials, banners, the
 * native-banner fallback, rewarded retries, the cases where nothing may load, and reloading a
 * released interstitial.
 */
package com.android.support.ad;

import android.content.Context;
import android.os.Looper;

import com.android.support.ad.banner.BannerListener;
import com.android.support.ad.banner.BaseBanner;
import com.android.support.ad.banner.FacebookBanner;
import com.android.support.ad.banner.GoogleBanner;
import com.android.support.ad.interstitialad.FInterstitial;
import com.android.support.ad.model.AdWraperBean;
import com.android.support.link.Facebook;

import free.music.downloader.app.mp3.download.popular.songs.albums.App;
import free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.NavtiveEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad manager against the ad stand-ins, which answer every load with no fill. */
@RunWith(AppTestRunner.class)
public class AdmobManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private AdmobManager ads;

    /** A config with ads on. */
    @Before
    public void adsOn() {
        ads = AdmobManager.getInstance();
        // Ads are turned on before each test; the restriction test switches isAd and
        // networkRestricted itself.
        Facebook.getInstance().config.isAd = true;
    }

    @Test
    public void interstitialSlotsAskBothNetworksAndEndInNoFill() {
        ads.loadInterstitial(app, new AdWraperBean.WrapListener() {
            public void onFacebookLoaded() { heard.add("facebook loaded"); }
            public void onFacebookFailed(Object error) { heard.add("facebook " + error); }
            public void onGoogleLoaded() { heard.add("google loaded"); }
            public void onGoogleFailed(Object error) { heard.add("google " + error); }
            public void onAdOpened() { heard.add("opened"); }
            public void onAdClosed() { heard.add("closed"); }
        });
        ads.loadSecondaryAds(app);
        idle(Duration.ZERO);
        // Exactly two entries, the Facebook failure first: no load, open or close callback comes
        // after a no-fill.
        assertEquals(Arrays.asList("facebook 1001: No fill", "google 3"), heard);
        ads.showPrimaryLoading(app);
        ads.showSecondaryAd();
        idle(Duration.ZERO);
        // Nothing is ready, so neither show call opens a dialog or marks an interstitial as
        // showing.
        assertNull("nothing loaded, so no loading dialog", ShadowDialog.getLatestDialog());
        assertFalse(ads.interstitialShowing);
    }

    @Test
    public void bannersOfBothNetworksEndInNoFill() {
        // The network argument picks the class: 1 gives FacebookBanner, 2 gives GoogleBanner, and
        // 3 gives null (see the restriction test).
        BaseBanner facebook = ads.createBanner(app, 1, AdmobConstants.facebookSpareId, banners());
        BaseBanner google = ads.createBanner(app, 2, AdmobConstants.admobSpareAdUnitId1, banners());
        assertTrue(facebook instanceof FacebookBanner);
        assertTrue(google instanceof GoogleBanner);
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("FacebookBanner failed 1001: No fill", "GoogleBanner failed 3"), heard);
        ads.releaseBanner(google);
        google.load();
        idle(Duration.ZERO);
        // The two earlier failures are still the only entries; loading a released banner reaches
        // no listener.
        assertEquals("a released banner reports nothing", 2, heard.size());
    }

    @Test
    public void nativeBannerFallsBackToAdmobNativeAndDropsBoth() {
        // A non-null nativeAd is set first so the test can see the Admob fallback clear it.
        ads.nativeAd = new AdmobNative(app, "stale", 2);
        ads.loadNativeBanner(app, AdmobConstants.facebookSpareId);
        // nativeBannerAd is assigned during the call and cleared only when the failure runs on the
        // looper.
        assertNotNull(ads.nativeBannerAd);
        idle(Duration.ZERO);
        assertNull(ads.nativeBannerAd);
        assertNull("the Admob fallback found no fill either", ads.nativeAd);
        assertNull(EventBus.getDefault().getStickyEvent(NavtiveEvent.class));
    }

    @Test
    public void rewardedRetriesThreeTimesThenStops() throws Exception {
        ads.loadRewarded(app);
        // Ten seconds of looper time lets the delayed retries run; the count stops at 3 and
        // nothing loads.
        idle(Duration.ofSeconds(10));
        assertEquals(3, retries());
        assertFalse(ads.isRewardedLoaded());
    }

    @Test
    public void nothingLoadsWhenRestrictedOrDisabledOrWithoutAnId() throws Exception {
        // Round 0: network restricted with ads on. Round 1: ads off, no restriction. Round 2: both
        // allowed, but the ids are empty and network 3 is unknown.
        for (int round = 0; round < 3; round++) {
            App.getInstance().networkRestricted = round == 0;
            Facebook.getInstance().config.isAd = round != 1;
            // Reset each round, so the assertNotNull below shows that no fallback cleared it
            // during this round.
            ads.nativeAd = new AdmobNative(app, "kept", 2);
            if (round < 2) {
                ads.loadInterstitial(app, null);
                ads.loadRewarded(app);
                ads.loadNativeBanner(app, AdmobConstants.facebookSpareId);
                ads.loadNative(app);
                assertNull(ads.createBanner(app, 2, AdmobConstants.admobSpareAdUnitId1, banners()));
            } else {
                ads.loadNativeBanner(app, "");
                assertNull(ads.createBanner(app, 2, "", banners()));
                assertNull("unknown network", ads.createBanner(app, 3, AdmobConstants.admobSpareAdUnitId1, banners()));
            }
            idle(Duration.ofSeconds(2));
            assertNull(ads.nativeBannerAd);
            assertNotNull("no fallback ran", ads.nativeAd);
            // Stays 0 across all three rounds, so no rewarded load ever scheduled a retry.
            assertEquals(0, retries());
            assertEquals(new ArrayList<>(), heard);
        }
    }

    @Test
    public void facebookInterstitialLoadedAgainAfterItsReleaseDoesNotCrash() {
        FInterstitial ad = new FInterstitial(app, AdmobConstants.facebookInterstitialId1, false);
        // release comes before load, the same order as a dismissal without auto-reload.
        ad.release(); // as its dismissal does without auto-reload
        ad.load();
        idle(Duration.ZERO);
        assertFalse(ad.isReady());
    }

    private BannerListener banners() {
        return new BannerListener() {
            public void onBannerLoaded(BaseBanner banner) { heard.add(banner.getClass().getSimpleName() + " loaded"); }
            public void onBannerFailed(BaseBanner banner, Object error) { heard.add(banner.getClass().getSimpleName() + " failed " + error); }
            public void onBannerClicked(BaseBanner banner) { heard.add("clicked"); }
        };
    }

    private int retries() throws Exception {
        // retryCount is read by reflection because the test cannot reach it directly.
        Field count = AdmobManager.class.getDeclaredField("retryCount");
        count.setAccessible(true);
        return count.getInt(ads);
    }

    private static void idle(Duration time) {
        // idleFor moves the clock forward and runs the tasks due by then; idle then runs whatever
        // those tasks posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
