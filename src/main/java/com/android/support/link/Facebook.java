package com.android.support.link;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import free.music.downloader.app.mp3.download.popular.songs.albums.App;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.JsonEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

/**
 * The app's remote config (switches for the search sources and the ads) and update notice. Both
 * come from the server's app/config, are kept in the default SharedPreferences and are read back
 * from there at the next start. isAd, once turned on (by the install referrer or by hand), stays on
 * in this process whatever a later config says.
 */
public class Facebook {

    static final String KEY_CONFIG = "link_config";
    static final String KEY_BEAN = "link_bean";
    static final Gson GSON = new Gson();

    private static final Facebook instance = new Facebook();

    public Config config = new Config();
    public FacebookBean bean = new FacebookBean();

    private Context context;
    private Call<Remote> pending;
    private boolean fetched;

    public static class Config {
        /** User agent of the video and sound search. */
        public String pipeua;
        /** The user came from an ad campaign: ads and every enabled search source are on. */
        public boolean isAd;
        public boolean isYT;
        public boolean isXM;
        public boolean isSound;
        /** The link that the ad icon opens; empty hides the icon. */
        public String ad;
        /** Artists whose results are hidden, separated by "-". */
        public String bartist;
        /** Jamendo client id. */
        public String jid;
        public boolean fbbig;
        public boolean fbclickbig;
        /** Swaps the two interstitial slots' ad lists half the time. */
        public boolean isturnad;
    }

    /** The answer of app/config. */
    static class Remote {
        Config config;
        FacebookBean bean;
    }

    interface Service {
        @GET("app/config")
        Call<Remote> config();
    }

    public static Facebook getInstance() {
        return instance;
    }

    /** Reads the config and the update notice kept by the last fetch, if any. */
    public void loadConfig() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        Config stored = GSON.fromJson(prefs.getString(KEY_CONFIG, null), Config.class);
        if (stored != null) {
            apply(stored);
        }
        FacebookBean storedBean = GSON.fromJson(prefs.getString(KEY_BEAN, null), FacebookBean.class);
        if (storedBean != null) {
            bean = storedBean;
        }
    }

    /**
     * Asks the server for the config, unless a request is already under way. On an answer the
     * config and notice are kept and a sticky JsonEvent is posted; a failure changes nothing.
     */
    public void fetchConfig() {
        if (pending != null) {
            return;
        }
        pending = HttpManager.createService(Service.class).config();
        pending.enqueue(new Callback<Remote>() {
            @Override
            public void onResponse(Call<Remote> call, Response<Remote> response) {
                pending = null;
                Remote remote = response.body();
                if (!response.isSuccessful() || remote == null || remote.config == null) {
                    return;
                }
                apply(remote.config);
                if (remote.bean != null) {
                    // The recommended version comes from the update list, not from this answer.
                    remote.bean.appVersion = bean.appVersion;
                    bean = remote.bean;
                }
                fetched = true;
                SharedPreferences prefs = prefs();
                if (prefs != null) {
                    prefs.edit().putString(KEY_CONFIG, GSON.toJson(config)).apply();
                }
                Utils.saveFacebookBean(bean);
                EventBus.getDefault().postSticky(new JsonEvent());
            }

            @Override
            public void onFailure(Call<Remote> call, Throwable t) {
                pending = null;
            }
        });
    }

    /** Fetches the config again when none has arrived in this process yet. */
    public void initialize() {
        if (!fetched) {
            fetchConfig();
        }
    }

    /** For an install that came from no campaign: the kept config is read again from context. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        loadConfig();
    }

    /** The installed version is newer than the recommended one. */
    public boolean isSuper() {
        Context c = context != null ? context : App.getInstance();
        if (c == null || bean.appVersion <= 0) {
            return false;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode > bean.appVersion;
        } catch (Exception e) {
            return false;
        }
    }

    /** Some search source besides Jamendo (video, sound, Xiami) is switched on. */
    public boolean isLinkEnabled() {
        return config.isYT || config.isSound || config.isXM;
    }

    public boolean isAdEnabled() {
        return config.isAd;
    }

    /** Words (lower case, no spaces) whose results are hidden from every search. */
    public String[] getBlockedKeywords() {
        return new String[]{"saregama", "tseries"};
    }

    /** Names of other apps whose results are hidden from every search. */
    public String[] getBlockedPackages() {
        return new String[]{"whatsapp", "tiktok", "instagram"};
    }

    private void apply(Config fresh) {
        fresh.isAd |= config.isAd;
        config = fresh;
    }

    static SharedPreferences prefs() {
        Context c = instance.context != null ? instance.context : App.getInstance();
        return c == null ? null : PreferenceManager.getDefaultSharedPreferences(c);
    }
}
