/*
 * Runs the app's main screen: a five-tab bottom bar bound to a ViewPager that opens on the middle
 * Search page. While the views are bound it initializes the Facebook singleton, loads secondary
 * ads after a delay and shows primary loading. On first resume it requests update data through
 * Retrofit, copies the first entry's recommendedVersion into the shared FacebookBean and saves it,
 * and retries when the request fails. Sticky EventBus handlers react to download results, to
 * JsonEvent by offering the update dialog, and to PlayPageEvent by refreshing the float window.
 * The static fields let other code reach the live activity and see its lifecycle state.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import base.BaseActivity;
import base.util.PermissionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.support.ad.AdmobManager;
import com.android.support.link.Facebook;
import com.android.support.link.FacebookBean;
import com.android.support.link.Udialog;
import com.android.support.link.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.DownloadEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.JsonEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.PlayPageEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.q.SettingReqBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpInterface;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.jam.JamUp;
import free.music.downloader.app.mp3.download.popular.songs.albums.popup.FloatWindowUtils;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.DownloadCountUtil;
import free.music.downloader.app.mp3.download.popular.songs.albums.views.SpecialTab;
import free.music.downloader.app.mp3.download.popular.songs.albums.views.SpecialTabRound;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rate.RateManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Set in bindViews and cleared in onDestroy only while it still refers to this object, so a
     * newer MainActivity that bound first is not wiped by an older one being destroyed.
     */
    public static MainActivity instance;
    /**
     * Becomes true on first resume and is never reset here; isDestroyed becomes true in onDestroy
     * and returns to false on a later first resume.
     */
    public static boolean isStarted;
    public static boolean isDestroyed;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab)
    PageNavigationView tab;
    /**
     * Counts retries of the update request; a successful response resets it to 0, so a later
     * failure gets its own three retries.
     */
    int retryCount = 0;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as an Application or Service.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        instance = this;
        Facebook.getInstance().initialize();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdmobManager.getInstance().loadSecondaryAds(MainActivity.this);
            }
        }, 500);

        // Fills viewPager and tab through MainActivity_ViewBinding; tab must be bound before the
        // next statement calls tab.custom().
        ButterKnife.bind(this);
        NavigationController navigationController = tab.custom()
                .addItem(createTab(R.drawable.ic_home_un, R.drawable.ic_home, "Home"))
                .addItem(createTab(R.drawable.ic_genre_un, R.drawable.ic_genre, "Genres"))
                .addItem(createRoundTab(R.drawable.ic_search_un, R.drawable.ic_search, "Search"))
                .addItem(createTab(R.drawable.ic_downloaded_un, R.drawable.ic_downloaded, "Downloading"))
                .addItem(createTab(R.drawable.ic_local_un, R.drawable.ic_local, "Local"))
                .build();
        // The local variable hides the bound field, but both refer to the view with id viewPager.
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The page count is the number of tabs (five), so pager positions 0 to 4 follow the order
        // of the tabs added above.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount());
        viewPager.setAdapter(myViewPagerAdapter);
        // With the limit equal to the page count, every page's fragment is kept alive instead of
        // being destroyed when it leaves the screen.
        viewPager.setOffscreenPageLimit(navigationController.getItemCount());
        // Index 2 is the round Search tab, which MyViewPagerAdapter serves with SearchTabFragment.
        viewPager.setCurrentItem(2);
        navigationController.setupWithViewPager(viewPager);
        AdmobManager.getInstance().showPrimaryLoading(this);
        FbEvent.logSuperEvent();
    }

    @Override
    protected void onFirstResume() {
        checkUpdate();
        isStarted = true;
        isDestroyed = false;
    }

    private void checkUpdate() {
        // With a proxy enabled, no request is made and nothing is retried.
        if (App.getInstance().isProxyEnabled()) {
            return;
        }
        SettingReqBean settingReqBean = new SettingReqBean();
        HttpInterface service = HttpManager.createService(HttpInterface.class);
        service.update().enqueue(new Callback<List<JamUp>>() {
            @Override
            public void onResponse(Call<List<JamUp>> call, Response<List<JamUp>> response) {
                // An empty list still counts as success: retryCount resets but the bean is left
                // unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    retryCount = 0;
                    List<JamUp> data = response.body();
                    if (data != null && data.size() > 0) {
                        Facebook.getInstance().bean.appVersion = data.get(0).recommendedVersion;
                        Utils.saveFacebookBean(Facebook.getInstance().bean);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<JamUp>> call, Throwable t) {
                // Retry up to three times, 1.5 s apart
                if (retryCount < 3) {
                    // Posting through the main looper makes the retry run on the main thread,
                    // whichever thread delivered the failure.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // retryCount rises only when the retry fires. Trace: the first failure
                            // sees 0 and retries with 1, then 2, then 3; the next failure sees 3
                            // and stops, so four requests in all.
                            retryCount++;
                            checkUpdate();
                        }
                    }, 1500);
                }

            }
        });
    }

    /**
     * Because the handler is sticky, the last DownloadEvent posted is also delivered when this
     * subscriber registers, so it can run for a download that ended earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DownloadEvent event) {
        if (event.status == 2) {
            if (event.bean == null) {
                return;
            }
            FbEvent.logDownloadSuccess(event.bean);
            // The rate dialog is considered only for these four channels, and only while no
            // interstitial is showing and DownloadCountUtil allows it. The count is raised
            // afterwards, so the check sees the count from before this download.
            if (event.bean.channel == MusicBean.CHANNEL_YT || event.bean.channel == MusicBean.CHANNEL_SOUND || event.bean.channel == MusicBean.CHANNEL_XM || event.bean.channel == MusicBean.CHANNEL_BD) {
                if (AdmobManager.getInstance().interstitialShowing == false && DownloadCountUtil.shouldRequestRate()) {
                    RateManager.getInstance().showRateDialog(App.getInstance());
                }
            }
            DownloadCountUtil.increaseCount();
            int downloadCount = DownloadCountUtil.getCount();

            if (downloadCount < 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdmobManager.getInstance().loadRewarded(MainActivity.this);
                    }
                }, 500);
            }

        } else if (event.status == 3) {
            // Status 3 is logged only when a bean is present; status values other than 2 and 3 are
            // ignored.
            if (event.bean != null) {
                FbEvent.logDownloadFailed(event.bean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(JsonEvent event) {
        // The event's contents are not read; the dialog uses the shared bean that checkUpdate may
        // have refreshed.
        FacebookBean appBean = Facebook.getInstance().bean;
        showUpdateDialog(appBean);
    }

    public void showUpdateDialog(FacebookBean appBean) {
        if (App.getInstance().networkRestricted) {
            return;
        }
        // The dialog is skipped when uv is between 1 and 107. With uv of 50 it returns here, while
        // uv of 0 or 108 goes on to show the dialog.
        if (appBean.uv > 0 && 108 > appBean.uv) {
            return;
        }
        // Any Throwable from building or showing the dialog is swallowed, so a failed dialog
        // leaves the activity running.
        try {
            Udialog dialog = new Udialog(this);
            dialog.setData(appBean.isForce, appBean.app, appBean.content);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions are checked again on every resume, with request code 10001, the code
        // onRequestPermissionsResult matches.
        PermissionUtils.checkPermissions(this, 10001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10001) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayPageEvent event) {
        // Any PlayPageEvent, including a sticky one replayed on registration, makes the float
        // window refresh against this activity.
        FloatWindowUtils.updateFloatWindow(this);
    }

    /**
     * Builds a standard tab with the grey text colour unchecked and white when checked;
     * createRoundTab differs only in using SpecialTabRound, which is used for the middle Search
     * tab.
     */
    private BaseTabItem createTab(int unCheckedResId, int checkedResId, String title) {
        SpecialTab mainTab = new SpecialTab(this);
        mainTab.initialize(unCheckedResId, checkedResId, title);
        mainTab.setTextDefaultColor(getResources().getColor(R.color.color_656A82));
        mainTab.setTextCheckedColor(getResources().getColor(R.color.white));
        return mainTab;
    }

    private BaseTabItem createRoundTab(int unCheckedResId, int checkedResId, String title) {
        SpecialTabRound mainTab = new SpecialTabRound(this);
        mainTab.initialize(unCheckedResId, checkedResId, title);
        mainTab.setTextDefaultColor(getResources().getColor(R.color.color_656A82));
        mainTab.setTextCheckedColor(getResources().getColor(R.color.white));
        return mainTab;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Clears the static reference only if no newer MainActivity has replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
