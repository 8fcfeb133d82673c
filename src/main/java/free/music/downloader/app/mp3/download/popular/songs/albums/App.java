/*
 * Sets up the application once in the main process. It stores the static instance, initializes the
 * ad SDKs, computes networkRestricted, loads and fetches remote config, and passes a config value
 * to YTManager. It then initializes referrer checking, event logging, the file downloader, the
 * size utility and the music library, including its notification and playback cache. A lifecycle
 * callback counts started activities, so returning to the foreground after more than ten seconds
 * in the background shows a secondary ad. A static block installs the default pull-to-refresh
 * header, and isProxyEnabled reports whether a proxy is configured.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import base.BaseApplication;
import base.util.SizeUtil;

import com.android.support.ad.AdmobConstants;
import com.android.support.ad.AdmobManager;
import com.android.support.ad.AudienceNetworkInitializeHelper;
import com.android.support.link.Facebook;
import com.android.support.link.Utils;
import com.google.android.gms.ads.MobileAds;
import com.liulishuo.filedownloader.FileDownloader;
import com.okhttp.musiclibrary.cache.CacheConfig;
import com.okhttp.musiclibrary.cache.CacheUtils;
import com.okhttp.musiclibrary.manager.MusicLibrary;
import com.okhttp.musiclibrary.notification.NotificationCreater;
import com.scwang.smartrefresh.header.DropboxHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.test.example.YTManager;

public class App extends BaseApplication {

    /**
     * Computed only in onMainProcessCreate, so it holds one value for the life of the process and
     * stays false in other processes.
     */
    public boolean networkRestricted = false;
    /**
     * Number of activities between onStart and onStop; zero means no activity is visible.
     */
    private int startedActivityCount = 0;
    /**
     * Wall-clock milliseconds when the count last fell to zero, reset to 0 on each return to the
     * foreground.
     */
    private long lastBackgroundTime = 0;

    /**
     * Returns the instance stored by onMainProcessCreate. It stays null before that runs and in
     * any other process, because nothing else assigns instance.
     */
    public static App getInstance() {
        return instance;
    }

    private static App instance;

    @Override
    protected void onMainProcessCreate() {
        super.onMainProcessCreate();
        // Assigned before the initializers below, so any of them that reach getInstance see this
        // object rather than null.
        instance = this;
        // Mobile Ads is initialized only when an app id is configured; a null or empty id skips
        // it.
        if(!TextUtils.isEmpty(AdmobConstants.admobAppId)) {
            MobileAds.initialize(this, AdmobConstants.admobAppId);
        }
        AudienceNetworkInitializeHelper.initialize(this);
        networkRestricted = Utils.isUnsafeEnvironment() || Utils.isCountryBlocked(this);

        Facebook.getInstance().loadConfig();
        Facebook.getInstance().fetchConfig();

        // config.pipeua is read right after the load and fetch calls, so YTManager gets whatever
        // value config holds at that moment.
        YTManager.getInstance().init(this, Facebook.getInstance().config.pipeua);
        ReferUtils.checkInstallReferrer(this);

        // Must precede any FbEvent log call; until then its logger is null and events are dropped
        // by their catch blocks.
        FbEvent.init(this);
        FileDownloader.setup(this);
        SizeUtil.init(this);

        NotificationCreater mNotificationCreater = new NotificationCreater.Builder()
                .setTargetClass(PlayingActivity.class.getName())
                .setCreateSystemNotification(true)
                .setNotificationCanClearBySystemBtn(true)
                .setSystemNotificationShowTime(true)
                .setPendingIntentMode(0)
                .build();
        // The cache goes under the same MusicDownloaded folder that FileDownloadHelper saves
        // downloads into.
        CacheConfig mCacheConfig = new CacheConfig.Builder()
                .setOpenCacheWhenPlaying(true)
                .setCachePath(CacheUtils.getStorageDirectoryPath() + "/MusicDownloaded" + "/Cache/")
                .build();
        new MusicLibrary.Builder(this)
                .setNotificationCreater(mNotificationCreater)
                .setCacheConfig(mCacheConfig)
                .setUseMediaPlayer(false)
                .build()
                .init();


        //所有的 activity 在切换的时候都会触发这个方法
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {

                // Switching from activity A to B starts B before A stops, so the count goes 1, 2,
                // 1 and never reaches zero mid-app.
                startedActivityCount ++;

                if (startedActivityCount == 1 ) {

                    // Leaving at time t and returning at t+15000 gives 15000, so the ad shows;
                    // returning at t+5000 does not. On the first start lastBackgroundTime is 0, so
                    // elapsed equals the current epoch time and the ad shows.
                    long elapsed = System.currentTimeMillis() - lastBackgroundTime;

                    if(elapsed > 10000)
                    {
                        AdmobManager.getInstance().showSecondaryAd();
                    }

                    lastBackgroundTime = 0;

                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

                startedActivityCount --;

                if(startedActivityCount == 0)
                {
                    // Only the stop of the last visible activity records a background time.
                    lastBackgroundTime = System.currentTimeMillis();
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    @Override
    protected void onOtherProcessCreate() {
        // Nothing beyond the base class runs here, so getInstance stays null in these processes.
        super.onOtherProcessCreate();
    }


    static {
        // Runs at class load, before any SmartRefreshLayout is built; each header is a
        // DropboxHeader colored with colorPrimary on white.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new DropboxHeader(context);
            }
        });
    }

    /**
     * From API 14 up it reads the JVM http and https proxy properties; below that it asks
     * android.net.Proxy. A non-numeric port property makes parseInt throw NumberFormatException.
     */
    public boolean isProxyEnabled() {

        boolean proxyEnabled = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            String proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port defaults to -1, which fails the > 0 test; for example, host set with
            // port "8080" counts as a proxy.
            int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));

            String httpsProxyAddress = System.getProperty("https.proxyHost");
            String httpsPortStr = System.getProperty("https.proxyPort");
            int httpsProxyPort = Integer.parseInt((httpsPortStr != null ? httpsPortStr : "-1"));

            if ((!TextUtils.isEmpty(proxyAddress) && proxyPort > 0) ||
                    (!TextUtils.isEmpty(httpsProxyAddress) && httpsProxyPort > 0)) {
                proxyEnabled = true;
            }
            return proxyEnabled;
        } else {
            String proxyAddress = Proxy.getHost(this);
            int proxyPort = Proxy.getPort(this);
            // The legacy Proxy API reports -1 for the port when no proxy is set.
            if (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) {
                proxyEnabled = true;
            }
            return proxyEnabled;
        }
    }

}
