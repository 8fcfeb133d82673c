package free.music.downloader.app.mp3.download.popular.songs.albums.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands links and text to other apps.
 */
public class SendUtils {

    /**
     * Opens the url in whatever app views it; nothing happens when no app can.
     */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        start(context, intent);
    }

    /**
     * Offers the text to the apps that accept plain text.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, null));
    }

    /**
     * Shares a song by its link, as text.
     */
    public static void share(Context context, String url) {
        shareText(context, url);
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an activity needs a new task to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
