/*
 * Keeps one overlay TextView in the static floatView for the whole process. The first call to
 * updateFloatWindow inflates it from the application context, adds it through WindowManager at the
 * bottom-end corner 120dp up, and registers songListener with MusicManager. Every call, the first
 * included, then shows the current song's name. After that, songListener rewrites the text on each
 * song switch and ignores all other player events. A tap opens PlayingActivity with no list.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.okhttp.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.okhttp.musiclibrary.aidl.model.SongInfo;
import com.okhttp.musiclibrary.manager.MusicManager;

import free.music.downloader.app.mp3.download.popular.songs.albums.PlayingActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;

/**
 * The floating mini player: a small overlay window over other apps that shows the current song
 * and opens the play page when tapped. It is created on the first call and lives as long as the
 * process; later calls refresh its text, as does every song switch.
 */
public class FloatWindowUtils {
    /**
     * Null until the first updateFloatWindow call and set from then on; showSong relies on this,
     * because it is called only after the view exists.
     */
    private static TextView floatView;

    public static void updateFloatWindow(Activity activity) {
        if (floatView == null) {
            // Inflation and addView use the application context, so the window does not keep the
            // calling activity alive.
            Context context = activity.getApplicationContext();
            floatView = (TextView) LayoutInflater.from(context).inflate(R.layout.float_window, null);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayingActivity.startEmpty(v.getContext());
                }
            });
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for windows drawn over other
            // apps; earlier versions use TYPE_PHONE.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.BOTTOM;
            // With BOTTOM gravity, y is measured up from the bottom edge. For example, 120dp at
            // density 2.0 is 240px.
            params.y = WindowCreater.dp2px(context, 120);
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(floatView, params);
            // Inside the null check, so the listener is registered only once no matter how often
            // updateFloatWindow is called.
            MusicManager.get().addPlayerEventListener(songListener);
        }
        showSong(MusicManager.get().getCurrPlayingMusic());
    }

    private static void showSong(SongInfo song) {
        // With no song playing, the text is cleared instead of keeping the last name.
        floatView.setText(song == null ? "" : song.getSongName());
    }

    /**
     * Only onMusicSwitch does anything; the other callbacks are empty.
     */
    private static OnPlayerEventListener songListener = new OnPlayerEventListener() {
        @Override
        public void onMusicSwitch(SongInfo music) {
            showSong(music);
        }

        @Override
        public void onPlayerStart() {
        }

        @Override
        public void onPlayerPause() {
        }

        @Override
        public void onPlayerStop() {
        }

        @Override
        public void onPlayCompletion() {
        }

        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public void onAsyncLoading(boolean isFinishLoading) {
        }
    };
}
