package free.music.downloader.app.mp3.download.popular.songs.albums.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import free.music.downloader.app.mp3.download.popular.songs.albums.App;

/**
 * Counts successful downloads in the default SharedPreferences under "download_count".
 */
public class DownloadCountUtil {

    private static final String KEY = "download_count";

    /**
     * Asked before the new success is counted, so counts 2, 5, 8… mean the 3rd, 6th, 9th
     * successful download: the prompt comes with every third one.
     */
    public static boolean shouldRequestRate() {
        return getCount() % 3 == 2;
    }

    public static void increaseCount() {
        prefs().edit().putInt(KEY, getCount() + 1).apply();
    }

    public static int getCount() {
        return prefs().getInt(KEY, 0);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }
}
