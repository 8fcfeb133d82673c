/*
 * Exercises FileDownloadHelper's failure paths and the rules around downloading: a missing bean or
 * URL, a server error, when the rate prompt follows a download, and how PlayingActivity fetches a
 * song's detail before it downloads. Before each test an Events subscriber is registered on the
 * default EventBus to record every DownloadEvent. The assertions read status 3 as failed and
 * status 2 as finished. Shared helpers such as bean, AUDIO, downloaded and downloadForRatePrompt
 * come from DownloadTest.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.AlertDialog;
import android.content.Intent;

import com.android.support.ad.AdmobManager;
import com.sun.net.httpserver.HttpServer;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.DownloadEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.DownloadCountUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rate.RateActivity;

import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.startNext;
import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.waitFor;
import static free.music.downloader.app.mp3.download.popular.songs.albums.DownloadTest.AUDIO;
import static free.music.downloader.app.mp3.download.popular.songs.albums.DownloadTest.bean;
import static free.music.downloader.app.mp3.download.popular.songs.albums.DownloadTest.downloadForRatePrompt;
import static free.music.downloader.app.mp3.download.popular.songs.albums.DownloadTest.downloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules and error paths that downloading rests on. */
@RunWith(AppTestRunner.class)
public class DownloadErrorsTest {

    public static class Events {
        final List<DownloadEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(DownloadEvent event) {
            seen.add(event);
        }
    }

    /**
     * A new recorder for each test. The runner renews the default EventBus before each test, so
     * registrations from earlier tests do not carry over.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(events);
    }

    @Test
    public void beanWithoutUrlOrNoBeanPostsTheFailedEventAndStartsNothing() {
        // Built with a null download URL, the first of the two inputs that startDownload must
        // reject.
        MusicBean bean = bean("Paper Sky", "Mira Lane", 8, null);
        FileDownloadHelper.getInstance().startDownload(bean);
        FileDownloadHelper.getInstance().startDownload(null);
        // Both calls are rejected at once and in call order. Neither produces a queue entry nor
        // the "added to queue" toast.
        assertEquals(2, events.seen.size());
        assertEquals(3, events.seen.get(0).status);
        assertSame(bean, events.seen.get(0).bean);
        assertEquals(3, events.seen.get(1).status);
        assertNull(events.seen.get(1).bean);
        assertTrue(FileDownloadHelper.getInstance().getRecentDownloads().isEmpty());
        assertEquals("no \"added to queue\"", 0, ShadowToast.shownToastCount());
    }

    @Test
    public void serverErrorMarksTheDownloadFailedAndKeepsItInTheSavedHistory() throws Exception {
        // The 9999.wav path is one the server answers with an error, so the download fails rather
        // than finishes.
        MusicBean bean = bean("Lost Song", "Mira Lane", 8, AUDIO + "9999.wav");
        FileDownloadHelper.getInstance().startDownload(bean);
        waitFor(() -> bean.downloadStats == 3);
        assertEquals(3, events.seen.get(events.seen.size() - 1).status);
        assertTrue(ShadowToast.showedToast("Please try other Server......"));
        // loadDownloadHistory reads the history back from the preferences, so the failed state was
        // saved and not only held in memory.
        assertEquals(3, Constants.loadDownloadHistory().get(0).downloadStats);
        // No file is left under the name the download would have had.
        assertFalse(downloaded("Lost Song-Mira Lane.mp3").exists());
    }

    @Test
    public void ratePromptOnlyForNamedChannelsOnEveryThirdWithoutAnAdAndNotAfterNoThanks() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Trace of the download count, with each download adding one: two increments, then A is
        // the 3rd but an interstitial is showing. Two more increments make B the 6th, but its
        // channel 1 is not named. C is the 7th, not a multiple of three. One more increment makes
        // D the 9th on channel 3, so it prompts. After No thanks, two increments make E the 12th,
        // but it gets no prompt.
        DownloadCountUtil.increaseCount();
        DownloadCountUtil.increaseCount();
        AdmobManager.getInstance().interstitialShowing = true;
        assertNull("not over an interstitial", downloadForRatePrompt(bean("A", "Mira Lane", 8, AUDIO + "2001.wav")));
        AdmobManager.getInstance().interstitialShowing = false;
        DownloadCountUtil.increaseCount();
        DownloadCountUtil.increaseCount();
        assertNull("Jamendo's channel 1 is not named", downloadForRatePrompt(bean("B", "Mira Lane", 1, AUDIO + "2002.wav")));
        assertNull("the 7th", downloadForRatePrompt(bean("C", "Mira Lane", 5, AUDIO + "2003.wav")));
        DownloadCountUtil.increaseCount();
        Intent prompted = downloadForRatePrompt(bean("D", "Mira Lane", 3, AUDIO + "2004.wav"));
        // The prompt intent is built into a RateActivity, and the negative button of its dialog is
        // No thanks.
        Robolectric.buildActivity(RateActivity.class, prompted).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waits until the "never" choice has been logged, so it is recorded before E's download
        // checks for it.
        waitFor(() -> ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.matches("rate .*action=never.*")));
        DownloadCountUtil.increaseCount();
        DownloadCountUtil.increaseCount();
        assertNull("not after No thanks", downloadForRatePrompt(bean("E", "Mira Lane", 6, AUDIO + "2005.wav")));
    }

    @Test
    public void playerFetchesABaiduSongsDetailBeforeDownloadingAndStopsAtAnUnknownOne() throws Exception {
        MusicBean known = bean("Paper Sky", "Mira Lane", 6, AUDIO + "2001.wav");
        MusicBean unknown = bean("Nothing", "Nobody", 6, AUDIO + "2002.wav");
        known.id = "2001";
        // With no URL on either bean, the player has to fetch each song's detail before it can
        // queue a download.
        known.downloadUrl = unknown.downloadUrl = null;
        PlayingActivity.start(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(known, unknown)), 0);
        PlayingActivity player = startNext(PlayingActivity.class);
        player.findViewById(R.id.btn_download).performClick();
        waitFor(() -> downloaded("Paper Sky-Mira Lane.mp3").isFile() && events.seen.get(events.seen.size() - 1).status == 2);
        // The queued bean keeps its channel 6 and takes its URL from the fetched detail.
        MusicBean fetched = FileDownloadHelper.getInstance().getRecentDownloads().get(0);
        assertEquals(6, fetched.channel);
        assertEquals(AUDIO + "2001.wav", fetched.downloadUrl);

        player.findViewById(R.id.btn_next).performClick();
        // Waiting until the title shows "Nothing" makes sure the player has switched songs before
        // download is pressed.
        waitFor(() -> DownloadTest.text(player.getWindow().getDecorView(), R.id.song_name).equals("Nothing"));
        player.findViewById(R.id.btn_download).performClick();
        waitFor(() -> ShadowToast.showedToast("Error"));
        // The failed detail for the unknown song added nothing, so only the first download
        // remains.
        assertEquals(1, FileDownloadHelper.getInstance().getRecentDownloads().size());
    }

    @Test
    public void aBaiduSongDetailWithoutItsFileLinkIsAnErrorAndQueuesNothing() throws Exception {
        // Port 0 lets the system choose a free loopback port. /bd/song answers with error_code 0
        // and a songinfo that has no file link.
        HttpServer detail = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        detail.createContext("/bd/song", exchange -> {
            byte[] body = "{\"error_code\":0,\"songinfo\":{\"song_id\":\"2001\",\"title\":\"Paper Sky\",\"author\":\"Mira Lane\"}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        detail.start();
        // Saved and put back in the finally block, because later tests read the same property.
        String server = HttpManager.baseUrl();
        System.setProperty(HttpManager.SERVER, "http://127.0.0.1:" + detail.getAddress().getPort() + "/");
        try {
            MusicBean song = bean("Paper Sky", "Mira Lane", 6, null);
            song.id = "2001";
            PlayingActivity.start(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(song)), 0);
            startNext(PlayingActivity.class).findViewById(R.id.btn_download).performClick();
            waitFor(() -> ShadowToast.showedToast("Error"));
        } finally {
            System.setProperty(HttpManager.SERVER, server);
            detail.stop(0);
        }
        // Checked after the server is stopped: the detail error queued nothing.
        assertTrue(FileDownloadHelper.getInstance().getRecentDownloads().isEmpty());
    }
}
