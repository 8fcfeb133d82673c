/*
 * Holds mutable app-wide static values and persists the download history as JSON through Gson.
 * Both history methods need App.getInstance to be non-null, which holds only after the
 * main-process startup.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.util.List;

/**
 * Static shared state. The download history is stored as one JSON list in the default
 * SharedPreferences under the key "facebookmusic".
 */
public class Constants {

    public static String apiKey = "YOUR_API_KEY";

    public static String lastPlayedUrl = "";

    public static String[] keywords = { };

    /**
     * Starts true; FileDownloadHelper sets it back to true after every completed download.
     */
    public static boolean refreshRequired = true;

    /**
     * Returns null rather than an empty list when nothing is stored, so callers must check for
     * null. Malformed JSON makes Gson throw.
     */
    public static List<MusicBean> loadDownloadHistory() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        if (TextUtils.isEmpty(prefs.getString("facebookmusic", ""))) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(prefs.getString("facebookmusic", ""), new TypeToken<List<MusicBean>>() {
        }.getType());
    }

    public static void saveDownloadHistory(List<MusicBean> models) {
        // Locks only the list passed in, so it excludes just other code that locks the same list;
        // apply writes in the background and replaces the whole stored list.
        synchronized (models) {
            //Save as JSON:
            Gson gson = new Gson();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
            editor.putString("facebookmusic", gson.toJson(models)).apply();
        }
    }
}
