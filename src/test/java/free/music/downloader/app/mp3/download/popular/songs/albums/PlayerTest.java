/*
 * Opens PlayingActivity through its start method with songs served by StubServer, and advances the
 * paused main looper by hand to move playback time. It then checks the screen, MusicManager's
 * state, the media notification and the floating mini player. The tests expect each song to last
 * 30 s (total time 00:30), so idling 31 s carries a song past its end. open starts the player and
 * idles 100 ms, tap clicks a view and runs tasks already due, and idle moves the clock, so the
 * result of every step is visible before the next assertion.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.okhttp.musiclibrary.manager.MusicManager;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.popup.FloatWindowUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen, its notification and the floating mini player, on the stand-in player. */
@RunWith(AppTestRunner.class)
public class PlayerTest {
    /**
     * Base URL of StubServer's audio; songs() appends 2001.wav, 2002.wav and so on by index.
     */
    private static final String AUDIO = "http://127.0.0.1:" + StubServer.PORT + "/audio/";

    @Test
    public void playsTheChosenSongOfTheListWithItsControls() {
        PlayingActivity player = open(songs(3), 1);
        assertEquals("Song 1", text(player, R.id.song_name));
        assertTrue(MusicManager.isPlaying());
        // The elapsed label follows the looper clock: 2 s of idle time gives 00:02.
        assertEquals("00:30", text(player, R.id.total_time));
        idle(2000);
        assertEquals("00:02", text(player, R.id.start_time));

        tap(player, R.id.btn_play_pause);
        assertFalse(MusicManager.isPlaying());
        // While paused, 3 s of idle time must leave the position unchanged.
        long at = MusicManager.get().getProgress();
        idle(3000);
        assertEquals("paused", at, MusicManager.get().getProgress());
        tap(player, R.id.btn_play_pause);
        assertTrue(MusicManager.isPlaying());

        SeekBar bar = player.findViewById(R.id.seekBar);
        // Releasing the seek bar at 20000 seeks to 20 s. One more second of playback shows 00:21
        // and puts the bar at 21000, so the bar counts milliseconds.
        bar.setProgress(20000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(1000);
        assertEquals("00:21", text(player, R.id.start_time));
        assertEquals(21000, bar.getProgress());

        // Next from Song 1 plays Song 2. Its listen URL is 2003.wav (2001 plus index 2), and
        // sharing wraps a text intent carrying that URL in a chooser.
        tap(player, R.id.btn_next);
        idle(100);
        assertEquals("Song 2", text(player, R.id.song_name));
        assertTrue(MusicManager.isPlaying());
        tap(player, R.id.btn_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AUDIO + "2003.wav", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thereIsNothingBeforeTheFirstSongOrAfterTheLast() {
        PlayingActivity player = open(songs(2), 0);
        // From the first song, previous only toasts. Of the two next taps, the first reaches the
        // last song and the second toasts and stays there; previous then returns to Song 0.
        tap(player, R.id.btn_pre);
        assertEquals("no last song", ShadowToast.getTextOfLatestToast());
        assertEquals("Song 0", text(player, R.id.song_name));
        tap(player, R.id.btn_next);
        tap(player, R.id.btn_next);
        assertEquals("no next song", ShadowToast.getTextOfLatestToast());
        assertEquals("Song 1", text(player, R.id.song_name));
        tap(player, R.id.btn_pre);
        assertEquals("Song 0", text(player, R.id.song_name));
    }

    @Test
    public void aFinishedSongGoesOnToTheNextAndTheLastStopsAtZero() {
        PlayingActivity player = open(songs(2), 0);
        // The first 31 s run past the 30 s first song, so Song 1 is playing. The next 31 s end the
        // last song, which stops with the time label and bar back at zero, and play then starts
        // that last song again.
        idle(31000);
        assertEquals("Song 1", text(player, R.id.song_name));
        assertTrue(MusicManager.isPlaying());
        idle(31000);
        assertFalse(MusicManager.isPlaying());
        assertEquals("00:00", text(player, R.id.start_time));
        assertEquals(0, ((SeekBar) player.findViewById(R.id.seekBar)).getProgress());
        tap(player, R.id.btn_play_pause);
        idle(1000);
        assertTrue("plays the last song again", MusicManager.isPlaying());
        assertEquals("Song 1", MusicManager.get().getCurrPlayingMusic().getSongName());
    }

    @Test
    public void aPlayerErrorIsToldAndTheSpinnerGoes() {
        // Every media source gets 30 s of media info that raises an I/O error 3 s in; idling 4 s
        // carries playback past that point.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
            info.scheduleErrorAtOffset(3000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
        PlayingActivity player = open(songs(1), 0);
        idle(4000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("playing music error: "));
        assertFalse(MusicManager.isPlaying());
        // After the error the loading spinner pb must be gone, as well as the error toast shown.
        assertEquals(View.GONE, player.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void theNotificationOpensThePlayerOnTheQueueThatIsPlaying() throws Exception {
        PlayingActivity first = open(songs(3), 1);
        // After next the notification must show Song 2.
        tap(first, R.id.btn_next);
        idle(1000);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Song 2", shadowOf(manager.getActiveNotifications()[0].getNotification()).getContentTitle());
        // Sending the notification's content intent opens a new PlayingActivity on the same queue:
        // it shows Song 2, and previous leads to Song 1 rather than staying in a one-song list.
        manager.getActiveNotifications()[0].getNotification().contentIntent.send();
        PlayingActivity again = AppTestRunner.startNext(PlayingActivity.class);
        idle(1000);
        assertEquals("Song 2", text(again, R.id.song_name));
        assertTrue(MusicManager.isPlaying());
        // A rotation above zero after a second of playback shows that the cover is turning.
        assertTrue("the cover turns", again.findViewById(R.id.music_cover).getRotation() > 0);
        tap(again, R.id.btn_pre);
        assertEquals("Song 1", text(again, R.id.song_name));
    }

    @Test
    public void thePlayPageShowsTheMiniPlayerWhenOverlaysAreAllowed() throws Exception {
        // floatView is a private static field of FloatWindowUtils, read by reflection; get(null)
        // works because it is static.
        Field floatView = FloatWindowUtils.class.getDeclaredField("floatView");
        floatView.setAccessible(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));

        // Without overlay permission, opening the player toasts the popup_permission string and
        // leaves floatView null.
        PlayingActivity.start(main, songs(2), 0);
        AppTestRunner.startNext(PlayingActivity.class);
        assertEquals(app().getString(R.string.popup_permission), ShadowToast.getTextOfLatestToast());
        assertNull(floatView.get(null));

        // Once overlays are allowed, the mini player is the TextView added to the window manager.
        // It shows the current song, follows next, and a tap on it opens the player on that song.
        ShadowSettings.setCanDrawOverlays(true);
        PlayingActivity.start(main, songs(2), 0);
        PlayingActivity player = AppTestRunner.startNext(PlayingActivity.class);
        TextView mini = (TextView) windows.getViews().stream().filter(v -> v instanceof TextView).findFirst().get();
        assertEquals("Song 0", mini.getText().toString());
        tap(player, R.id.btn_next);
        assertEquals("Song 1", mini.getText().toString());
        mini.performClick();
        assertEquals("Song 1", text(AppTestRunner.startNext(PlayingActivity.class), R.id.song_name));
    }

    /**
     * Builds count Jamendo songs with id i, title Song i and listen URL 2001+i.wav; for example,
     * index 1 gets 2002.wav.
     */
    private static ArrayList<MusicBean> songs(int count) {
        ArrayList<MusicBean> songs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MusicBean song = new MusicBean();
            song.id = String.valueOf(i);
            song.title = "Song " + i;
            song.channel = MusicBean.CHANNEL_JAMENDO;
            song.listenUrl = AUDIO + (2001 + i) + ".wav";
            songs.add(song);
        }
        return songs;
    }

    /** Opens the player as the app's lists do, and lets the first song load. */
    private static PlayingActivity open(ArrayList<MusicBean> songs, int index) {
        PlayingActivity.start(app(), songs, index);
        PlayingActivity player = AppTestRunner.startNext(PlayingActivity.class);
        idle(100);
        return player;
    }

    /**
     * Runs tasks that are already due without moving the clock, so whatever the click posted has
     * taken effect.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; this is how the
     * tests advance playback time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
