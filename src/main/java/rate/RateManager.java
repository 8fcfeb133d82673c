/*
 * showRateDialog does nothing if rate_done is set in the default SharedPreferences; otherwise it
 * starts RateActivity, whose onCreate calls show with itself. show builds an AlertDialog with
 * three buttons: positive and negative set rate_done, and neutral leaves it unset so the next
 * showRateDialog asks again. The positive button also opens the app's store page through
 * SendUtils. Closing the dialog in any way finishes RateActivity.
 */
package rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import free.music.downloader.app.mp3.download.popular.songs.albums.FbEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.SendUtils;

/**
 * Asks the user to rate the app. A dialog needs an activity's window, so RateActivity asks it.
 * Each choice is logged as "rate", "later" or "never"; after "rate" or "never" it is not asked again.
 */
public class RateManager {

    private static final String KEY_DONE = "rate_done";

    /**
     * Created lazily by the synchronized getter; the manager has no other state, so everything
     * lasting is in the preference flag.
     */
    private static RateManager instance;

    public static synchronized RateManager getInstance() {
        if (instance == null) {
            instance = new RateManager();
        }
        return instance;
    }

    public void showRateDialog(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_DONE, false)) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start the
        // activity.
        context.startActivity(new Intent(context, RateActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Shows the dialog in RateActivity, which is finished when the dialog goes. */
    void show(final Activity context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FbEvent.logRateEvent("rate");
                        // Written before the link opens, and apply saves it asynchronously. If no
                        // app can show the page, openLink does nothing, but the user is still not
                        // asked again.
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                        SendUtils.openLink(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // rate_done stays false, so the question comes back on the next call.
                        FbEvent.logRateEvent("later");
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FbEvent.logRateEvent("never");
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // An AlertDialog dismisses itself after any button and also on cancel, so
                        // RateActivity always closes together with its dialog.
                        context.finish();
                    }
                })
                .show();
    }
}
