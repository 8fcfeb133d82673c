package free.music.downloader.app.mp3.download.popular.songs.albums.popup;

import android.content.Context;

/**
 * Size helpers for windows and images.
 */
public class WindowCreater {

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /** Dp to whole pixels at the screen's density, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
