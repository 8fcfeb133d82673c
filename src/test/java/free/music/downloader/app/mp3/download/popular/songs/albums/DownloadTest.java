package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.support.ad.AdmobManager;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.download.DownloadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rate.RateActivity;
import stubserver.StubServer;

import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.startNext;
import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of downloading: from a search result, the service and its notification, the Downloading tab, the player. */
@RunWith(AppTestRunner.class)
public class DownloadTest {
    /**
     * Base URL for audio served by StubServer on loopback; callers append a file name such as
     * 2001.wav.
     */
    static final String AUDIO = "http://127.0.0.1:" + StubServer.PORT + "/audio/";

    /**
     * The id and title are the same string, and the download and listen URLs both point at url, so
     * whichever one the app uses fetches the same bytes.
     */
    static MusicBean bean(String title, String artist, int channel, String url) {
        MusicBean bean = new MusicBean();
        bean.id = title;
        bean.setTitle(title);
        bean.setArtistName(artist);
        bean.channel = channel;
        bean.setDownloadUrl(url);
        bean.setListenUrl(url);
        return bean;
    }

    /**
     * Finished downloads are expected in the MusicDownloaded folder of external storage;
     * downloaded("") gives the folder itself, which the first test lists.
     */
    static File downloaded(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "MusicDownloaded"), name);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole response at url so it can be compared with a saved file; try-with-resources
     * closes the stream even when the read fails.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void searchResultDownloadButtonSavesTitleArtistMp3AndItsDialogEndsInSuccess() throws Exception {
        SearchActivity.start(RuntimeEnvironment.getApplication(), "rock");
        SearchActivity search = startNext(SearchActivity.class);
        // The search activity's first fragment holds the results list, and its rows arrive
        // asynchronously, hence the wait for at least one child.
        RecyclerView results = search.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        waitFor(() -> results.getChildCount() > 0);
        View row = results.getChildAt(0);
        // The expected file name is built from the row as displayed, as title-artist, so it
        // matches whatever the search returned: title T and artist A give T-A.mp3.
        String name = text(row, R.id.title_tv) + "-" + text(row, R.id.artist_tv);

        // Clicking download opens a MaterialDialog titled "Downloading " plus the song title. It
        // must be showing at once and close by itself when the file is written, and after that a
        // success toast must have appeared and its progress must be above zero.
        row.findViewById(R.id.download_iv).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Downloading " + text(row, R.id.title_tv), dialog.getTitleView().getText().toString());
        waitFor(() -> !dialog.isShowing());
        assertTrue(ShadowToast.showedToast("Download Success!"));
        assertTrue("the dialog showed progress", dialog.getCurrentProgress() > 0);
        // The newest recent download must be in state 2, and the file on disk must hold exactly
        // the bytes the server returns for its downloadUrl.
        MusicBean saved = FileDownloadHelper.getInstance().getRecentDownloads().get(0);
        assertEquals(2, saved.downloadStats);
        assertArrayEquals(fetch(saved.downloadUrl), Files.readAllBytes(downloaded(name + ".mp3").toPath()));

        // A second download of the same row must not overwrite the first file. Once the first name
        // is removed from the folder listing, exactly one file must remain, named T-A(n).mp3 where
        // n is one or more digits, and that name must be the newest recent download's fileName.
        row.findViewById(R.id.download_iv).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<String> files = new ArrayList<>(Arrays.asList(downloaded("").list()));
        assertTrue(files.remove(name + ".mp3"));
        assertTrue(files.get(0), files.size() == 1 && files.get(0).matches(name + "\\(\\d+\\)\\.mp3"));
        assertEquals(files.get(0), FileDownloadHelper.getInstance().getRecentDownloads().get(0).fileName);
    }

    @Test
    public void downloadServiceRunsTheTaskUnderANotificationThatGoesWhenItEnds() throws Exception {
        // A loopback ServerSocket that never calls accept takes the connection but never answers,
        // so the download stays in progress long enough for its notification to be checked.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        MusicBean bean;
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            bean = bean("Paper Sky", "Mira Lane", 8, "http://127.0.0.1:" + silent.getLocalPort() + "/audio/2001.wav");
            FileDownloadHelper.getInstance().startDownload(bean);
            // Exactly one notification must appear, titled with the bean's title.
            waitFor(() -> shadowOf(notifications).size() == 1);
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Paper Sky", shown.extras.getString(Notification.EXTRA_TITLE));
        }
        // Closing the socket at the end of the try block cuts the waiting connection, so the
        // download fails. The test waits for state 3 and then requires the notification to be
        // gone. The copy into failed exists because the lambda needs an effectively final
        // variable.
        MusicBean failed = bean;
        waitFor(() -> failed.downloadStats == 3);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void downloadingTabListsTheSavedHistoryNewestFirstPlaysAndDeletes() throws Exception {
        // Saves three history entries, Song 0 to Song 2, in states 2, 3 and 1, each at progress
        // 40. It then restarts downloads through the runner's host before MainActivity opens.
        List<MusicBean> earlier = new ArrayList<>();
        int[] states = {2, 3, 1};
        for (int i = 0; i < 3; i++) {
            earlier.add(bean("Song " + i, "Mira Lane", 8, AUDIO + (2001 + i) + ".wav"));
            earlier.get(i).downloadStats = states[i];
            earlier.get(i).progress = 40;
        }
        Constants.saveDownloadHistory(earlier);
        AppTestRunner.Host.restartDownloads();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        RecyclerView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) list = f.getView().findViewById(R.id.list);
        }
        RecyclerView rows = list;
        waitFor(() -> rows.getChildCount() == 3);
        assertTrue(rows.isShown());
        // The list is newest first. Row 0 is Song 2 in state 1, showing its progress bar at 40 and
        // no result text. Row 1 is Song 1 in state 3, showing Error. Row 2 is Song 0 in state 2,
        // showing Success.
        assertEquals("Song 2", text(rows.getChildAt(0), R.id.title_tv));
        assertEquals(40, ((ProgressBar) rows.getChildAt(0).findViewById(R.id.pb)).getProgress());
        assertTrue(rows.getChildAt(0).findViewById(R.id.pb).isShown());
        assertFalse(rows.getChildAt(0).findViewById(R.id.result_tv).isShown());
        assertEquals("Error", text(rows.getChildAt(1), R.id.result_tv));
        assertEquals("Success", text(rows.getChildAt(2), R.id.result_tv));

        // Tapping row 2 starts PlayingActivity with the extra index equal to 2, the row's
        // position.
        rows.getChildAt(2).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("index", -1));

        // Answering NEGATIVE to the first delete dialog must leave every row in place. The next
        // delete, on row 1, names Song 1, and POSITIVE removes it, leaving Song 2 then Song 0.
        rows.getChildAt(0).findViewById(R.id.item_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        rows.getChildAt(1).findViewById(R.id.item_del).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getContentView().getText().toString().contains("Song 1"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Song 2", text(rows.getChildAt(0), R.id.title_tv));
        assertEquals("Song 0", text(rows.getChildAt(1), R.id.title_tv));
        // After a second restart the helper still holds two entries with Song 0 second, so the
        // deletion was stored and not only removed from the view.
        AppTestRunner.Host.restartDownloads();
        assertEquals(2, FileDownloadHelper.getInstance().getRecentDownloads().size());
        assertEquals("Song 0", FileDownloadHelper.getInstance().getRecentDownloads().get(1).title);
    }

    /** Downloads the bean and waits for it to end; answers the rate prompt's start, if it came. */
    static Intent downloadForRatePrompt(MusicBean bean) throws Exception {
        FileDownloadHelper.getInstance().startDownload(bean);
        waitFor(() -> bean.downloadStats == 2);
        // Drains every activity intent started since the last check and returns the first one
        // aimed at RateActivity. Earlier launches are consumed along the way, so a later call sees
        // only newer starts; null means no prompt came.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(RateActivity.class.getName())) return next;
        }
        return null;
    }

    @Test
    public void thirdSuccessfulDownloadBringsTheRatePromptAndTheChoiceIsLogged() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AdmobManager.getInstance().interstitialShowing = false;
        // The first two successful downloads start no RateActivity, and the third does; its intent
        // is then used to build the activity.
        assertNull(downloadForRatePrompt(bean("Paper Sky", "Mira Lane", 8, AUDIO + "2001.wav")));
        assertNull(downloadForRatePrompt(bean("Low Tide", "Mira Lane", 8, AUDIO + "2002.wav")));
        Intent prompted = downloadForRatePrompt(bean("Cold Iron", "Mira Lane", 8, AUDIO + "2003.wav"));
        RateActivity rate = Robolectric.buildActivity(RateActivity.class, prompted).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enjoying the app?", shadowOf(prompt).getTitle().toString());
        // The neutral button must finish the activity and leave an AppEventsLogger log line that
        // matches "rate " followed by action=later.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(rate::isFinishing);
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.matches("rate .*action=later.*")));
    }

    @Test
    public void playerDownloadButtonDownloadsTheCurrentSong() throws Exception {
        MusicBean song = bean("Paper Sky", "Mira Lane", 8, AUDIO + "2001.wav");
        PlayingActivity.start(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(song)), 0);
        PlayingActivity player = startNext(PlayingActivity.class);
        // The player's download button saves the current song as title-artist.mp3.
        player.findViewById(R.id.btn_download).performClick();
        // The wait needs both the file and the newest recent download in state 2, so the
        // comparison below does not read a file that is still being written.
        waitFor(() -> downloaded("Paper Sky-Mira Lane.mp3").isFile() && FileDownloadHelper.getInstance().getRecentDownloads().get(0).downloadStats == 2);
        assertArrayEquals(fetch(song.downloadUrl), Files.readAllBytes(downloaded("Paper Sky-Mira Lane.mp3").toPath()));
    }
}
