/*
 * Drives the app under Robolectric through its splash screen, its loading dialog and interstitial
 * slots, the ad shown on return from the background, analytics logging and the install-referrer
 * check. adsOn swaps in a fresh shared config with ads on. pool injects ads into AdmobManager's
 * slot pools by reflection. playStore registers a referrer service on the shadow package manager,
 * and that service answers with the static referrer field. idle advances and drains the main
 * looper, and logged scans the AppEventsLogger log lines for an event and its parameters.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.support.ad.AdmobManager;
import com.android.support.ad.AdmobNative;
import com.android.support.ad.LoadingDialog;
import com.android.support.ad.interstitialad.BaseInterstitial;
import com.android.support.ad.model.AdWraperBean;
import com.android.support.link.Facebook;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.DownloadEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start with ads on, the ads that the app's screens ask for, its analytics and its install referrer. */
@RunWith(AppTestRunner.class)
public class SplashAdsTest {
    /** What the Play Store's referrer service answers. */
    static String referrer;

    @Test
    public void splashShowsItsLogoThenMainOnceAfterEightSecondsWithNoAdFilled() throws Exception {
        adsOn();
        // A non-null native ad is set before the splash starts, so the null check below passes
        // only if the splash replaced it with a load that found no fill.
        AdmobManager.getInstance().nativeAd = new AdmobNative(RuntimeEnvironment.getApplication(), "stale", 2);
        // Taken before setup, so the waits below count from the splash's start rather than from
        // after its setup and checks.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks already due on the main looper without advancing its clock.
        idle(0);
        View logo = splash.findViewById(R.id.logo_iv);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals("faded in", 1f, logo.getAlpha(), 0.01f);
        assertEquals("no interstitial filled", View.GONE, splash.findViewById(R.id.ad_hint).getVisibility());
        assertNull(AdmobManager.getInstance().nativeBannerAd);
        assertNull("the Admob native fallback ran and found no fill", AdmobManager.getInstance().nativeAd);
        // Advances to 100 ms short of eight seconds after start, whatever the setup and checks
        // took; for example, if 300 ms have passed it idles for 7600 ms.
        idle(start + 7900 - SystemClock.uptimeMillis());
        assertFalse(splash.isFinishing());
        // 200 ms more crosses the eight-second mark, so the splash must finish inside this window.
        idle(200);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Ten more seconds with nothing started shows that no later timer repeats the hand-off to
        // MainActivity.
        idle(10000);
        assertNull("goes on once", shadowOf(splash).getNextStartedActivity());
        // MainActivity is built from the exact intent the splash started, so it sees what a real
        // hand-off would pass.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNull("no loading dialog without a loaded ad", ShadowDialog.getLatestDialog());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.native_ad_container)).getChildCount());
        ViewGroup downloadingAd = main.findViewById(R.id.ad_ll);
        assertEquals(View.GONE, downloadingAd.getVisibility());
        assertEquals(0, downloadingAd.getChildCount());
    }

    @Test
    public void splashGoesOnAtOnceWhenMainHasStarted() {
        // With MainActivity marked as started, the splash finishes during setup before setting its
        // layout, and MainActivity is expected as the next started activity.
        MainActivity.isStarted = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNull("no layout", splash.findViewById(R.id.logo_iv));
        AppTestRunner.startNext(MainActivity.class);
    }

    @Test
    public void loadingDialogOpensAPooledInterstitialWhenMainStarts() throws Exception {
        adsOn();
        // The ad is pooled before MainActivity is built, so the primary slot already holds a ready
        // ad when the screen asks for it.
        ReadyAd ad = pool("primaryAds");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        // Not cancelable, so back presses can't close the dialog while the ad is pending.
        assertFalse(shadowOf(dialog).isCancelable());
        // The ad is expected between 1400 and 1500 ms after setup, and the dialog closes once it
        // shows.
        idle(1400);
        assertEquals(0, ad.shown);
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals(1, ad.shown);
    }

    @Test
    public void eachSlotShowsOneOfTwoPooledAdsWhenNoneIsFacebook() throws Exception {
        adsOn();
        ReadyAd first = pool("primaryAds"), second = pool("primaryAds");
        ReadyAd other = pool("secondaryAds"), another = pool("secondaryAds");
        // Each slot is asked once; with two ready ads per pool, a total of exactly 1 per slot
        // means one ad was chosen, whichever it was.
        AdmobManager.getInstance().showPrimaryLoading(null);
        AdmobManager.getInstance().showSecondaryAd();
        assertEquals(1, first.shown + second.shown);
        assertEquals(1, other.shown + another.shown);
    }

    @Test
    public void loadingDialogOpensInTheActivityThatAsksForIt() {
        // No adsOn and no pool here: the ad goes straight through its own showWithLoading.
        ReadyAd ad = new ReadyAd();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ad.showWithLoading(first.get());
        idle(1500);
        // The first activity is destroyed before the second call, so a dialog tied to the earlier
        // activity would fail the checks below.
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showWithLoading(second);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dialog wraps the context it is given, so the unwrapped base context is compared with the
        // second activity.
        assertSame(second, ((ContextWrapper) dialog.getContext()).getBaseContext());
        idle(1500);
        // One show per showWithLoading call, each 1500 ms after its dialog opened.
        assertEquals(2, ad.shown);
    }

    @Test
    public void secondaryAdShowsOnlyAfterMoreThanTenSecondsInTheBackground() throws Exception {
        adsOn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ReadyAd ad = pool("secondaryAds");
        main.pause().stop();
        // A quick stop and restart must not show the secondary ad.
        main.restart().resume();
        assertEquals(0, ad.shown);
        main.pause().stop();
        // The 50 ms above ten seconds keeps the time away strictly over the limit.
        Thread.sleep(10050); // App measures the time away by the wall clock.
        main.restart().resume();
        assertEquals(1, ad.shown);
    }

    @Test
    public void analyticsEventsReachTheLoggerWithTheirParameters() {
        adsOn();
        Facebook.getInstance().config.isYT = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        DownloadEvent done = new DownloadEvent();
        // A status of 2 on a CHANNEL_JAMENDO track is expected to log downloadsuccess with type=j.
        done.status = 2;
        done.bean = new MusicBean();
        done.bean.channel = MusicBean.CHANNEL_JAMENDO;
        // Posted sticky, so a subscriber gets it whether it registered before or after the post.
        EventBus.getDefault().postSticky(done);
        idle(0);
        // isyt comes from the flag set above and ad from adsOn; isxm was left at its default.
        assertTrue(logged("super ", "isyt=true", "isxm=false", "ad=true"));
        assertTrue(logged("downloadsuccess ", "type=j", "ad=true"));
    }

    @Test
    @Config(application = CampaignInstall.class)
    public void campaignReferrerAtStartTurnsAdsOn() {
        // CampaignInstall set up the store and a campaign referrer before the app's startup ran,
        // so this test only checks what that startup did.
        idle(0);
        assertTrue(Facebook.getInstance().config.isAd);
        assertTrue(logged("referer ", "from=api", "refer=" + referrer));
        // A single unbound connection means the referrer service was bound and then released.
        assertEquals("the connection is closed", 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void otherReferrersReadTheKeptConfigAndRestrictedOnesChangeNothing() {
        Context app = RuntimeEnvironment.getApplication();
        Facebook.getInstance().config = new Facebook.Config();
        // No store package or service is installed yet, so there is no referrer service to bind.
        ReferUtils.checkInstallReferrer(app);
        idle(0);
        assertFalse("no referrer service: nothing changes", Facebook.getInstance().config.isAd);
        assertFalse(logged("referer "));

        playStore(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("link_config", "{\"jid\":\"kept\"}").commit();
        referrer = "utm_source=google-play&utm_medium=organic";
        ReferUtils.checkInstallReferrer(app);
        idle(0);
        // jid can only come from the JSON kept under link_config, so the organic path loaded the
        // kept config, yet isAd stays off.
        assertEquals("kept", Facebook.getInstance().config.jid);
        assertFalse(Facebook.getInstance().config.isAd);

        // With the network marked restricted, the referrer is still read and logged, but isAd must
        // stay off.
        App.getInstance().networkRestricted = true;
        referrer = "gclid=abc";
        ReferUtils.checkInstallReferrer(app);
        idle(0);
        assertTrue(logged("referer ", "from=api", "refer=gclid=abc"));
        assertFalse(Facebook.getInstance().config.isAd);
    }

    /** An install from a campaign: the Play Store with its referrer service is on the device. */
    public static class CampaignInstall extends App {
        @Override
        protected void onMainProcessCreate() {
            // Runs before super.onMainProcessCreate so the config, the referrer answer and the
            // store are all in place when the app's own startup checks the referrer.
            Facebook.getInstance().config = new Facebook.Config();
            referrer = "utm_source=facebook&utm_medium=cpc";
            playStore(this);
            super.onMainProcessCreate();
        }
    }

    private static void adsOn() {
        // A fresh config drops any values an earlier step or test set; only isAd is turned on.
        Facebook.getInstance().config = new Facebook.Config();
        Facebook.getInstance().config.isAd = true;
    }

    /**
     * Installs the store package, registers its referrer service under the bind action the
     * install-referrer client uses, and binds that component to a binder. The binder reads
     * referrer at call time, so changing the field later changes what the next check sees.
     */
    static void playStore(Context app) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
    }

    /** A loaded interstitial of the app's own kind, put into a slot's pool of AdmobManager. */
    static class ReadyAd extends BaseInterstitial {
        /**
         * Counts show calls; tests read it to learn which pooled ad a slot chose and how many
         * times.
         */
        int shown;

        ReadyAd() {
            // load does nothing and isReady is always true, so the ad counts as loaded from the
            // moment it is pooled.
            super(RuntimeEnvironment.getApplication(), "ready", false);
        }

        public void load() {
        }

        public void show() {
            shown++;
        }

        public boolean isReady() {
            return true;
        }
    }

    /**
     * Reads AdmobManager's private slot field by name (primaryAds or secondaryAds), then that
     * wrapper's private mAds list, and appends a new ReadyAd. A name that doesn't match throws
     * NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    private static ReadyAd pool(String slot) throws Exception {
        Field wrapper = AdmobManager.class.getDeclaredField(slot);
        wrapper.setAccessible(true);
        Field ads = AdWraperBean.class.getDeclaredField("mAds");
        ads.setAccessible(true);
        ReadyAd ad = new ReadyAd();
        ((List<BaseInterstitial>) ads.get(wrapper.get(AdmobManager.getInstance()))).add(ad);
        return ad;
    }

    /**
     * True if any AppEventsLogger line starts with the event name and holds every parameter as a
     * whole space-separated token. With no parameters, only the prefix is checked.
     */
    private static boolean logged(String event, String... parameters) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            boolean all = item.msg.startsWith(event);
            // The appended space lets a parameter at the end of the line match: in "super
            // isyt=true ad=true", ad=true matches but ad=tru does not.
            for (String p : parameters) all &= (item.msg + " ").contains(" " + p + " ");
            if (all) return true;
        }
        return false;
    }

    /**
     * idleFor advances the main looper's clock by ms and runs the tasks that fall due; the idle
     * after it runs anything those tasks posted for now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
