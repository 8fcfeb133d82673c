package free.music.downloader.app.mp3.download.popular.songs.albums.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import free.music.downloader.app.mp3.download.popular.songs.albums.App;

/**
 * Short toasts shown with the App instance as context, so they need the main process.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(App.getInstance().getString(resId));
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    /**
     * For callers off the main thread: the toast is posted to the main looper.
     */
    public static void showOnUiThread(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(text);
            }
        });
    }
}
