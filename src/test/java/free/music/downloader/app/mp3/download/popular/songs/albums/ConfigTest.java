/*
 * Checks how the app handles the config and update notice it fetches from the server named by the
 * music.server system property. The tests cover the stored link_config and the values parsed from
 * it, when MainActivity's update dialog shows and what its OK button starts, and how many times a
 * failed update check is retried. Facebook.getInstance() and the property are shared across tests,
 * so the retry test restores the property in a finally block.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.support.link.Facebook;
import com.android.support.link.FacebookBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ConfigTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    @Test
    public void startKeepsTheServersConfigAndItsUpdateNoticeOpensTheAppLink() throws Exception {
        // The key is already there because the runner's started() waits for link_config before any
        // test runs.
        assertTrue(prefs.getString("link_config", "").contains("StandIn/1.0"));
        // A fresh Config replaces the one from start-up, so the asserted values can only have been
        // set by loadConfig itself.
        Facebook.getInstance().config = new Facebook.Config();
        Facebook.getInstance().loadConfig();
        assertEquals("Mozilla/5.0 (Linux; Android 10) StandIn/1.0", Facebook.getInstance().config.pipeua);
        assertTrue(Facebook.getInstance().config.isXM);

        // The server's notice has uv 100, which hides the dialog; unset (0), it shows.
        Facebook.getInstance().bean.uv = 0;
        // appVersion is cleared so that the waitFor below can only pass once a new update check
        // sets it to 1 again.
        Facebook.getInstance().bean.appVersion = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Facebook.getInstance().bean.content, ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        // OK must start an ACTION_VIEW intent for the package's store page and also dismiss the
        // dialog.
        dialog.findViewById(R.id.update_ok).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=" + AppTestRunner.PACKAGE, link.getDataString());
        assertFalse(dialog.isShowing());

        // The check started with MainActivity sets appVersion to 1 and saves the bean as JSON
        // under link_bean.
        waitFor(() -> Facebook.getInstance().bean.appVersion == 1);
        assertTrue(prefs.getString("link_bean", "").contains("\"appVersion\":1"));
    }

    @Test
    public void updateDialogShowsOnlyOutsideUv1To107AndNeverWhenNetworkRestricted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FacebookBean bean = new FacebookBean();
        // 1 and 107 are the bounds of the hidden range and 0 and 108 lie just outside it. The
        // shown-dialog count must stay the same for the first two and grow by one for each of the
        // others.
        for (int uv : new int[]{1, 107, 0, 108}) {
            bean.uv = uv;
            int before = ShadowDialog.getShownDialogs().size();
            main.showUpdateDialog(bean);
            assertEquals("uv " + uv, uv == 1 || uv == 107 ? before : before + 1, ShadowDialog.getShownDialogs().size());
        }
        // A forced notice hides the Later button and cannot be cancelled, so the user cannot put
        // the update off.
        bean.isForce = true;
        main.showUpdateDialog(bean);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals("a forced update can't be put off", View.GONE, forced.findViewById(R.id.update_later).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());

        // With networkRestricted set, showUpdateDialog shows nothing, so the latest dialog is
        // still the forced one.
        App.getInstance().networkRestricted = true;
        bean.isForce = false;
        main.showUpdateDialog(bean);
        assertEquals(forced, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedUpdateCheckIsRetriedUpToThreeTimes() throws Exception {
        // Saved so setServer can put back exactly the previous value, which may be unset.
        String server = System.getProperty("music.server");
        Facebook.getInstance().bean.appVersion = 0;
        try {
            // closedPort gives a port with no listener, so every check fails as soon as it
            // connects.
            System.setProperty("music.server", "http://127.0.0.1:" + SearchTest.closedPort() + "/");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Each round sleeps 200 ms of real time so network threads can fail, then moves the
            // looper on 1 s so the delayed retries fire. After ten rounds retryCount must have
            // stopped at 3.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            }
            assertEquals(3, main.retryCount);
            // With the server back, three more seconds of looper time would let a fourth retry
            // reach it and set appVersion to 1. A value still at 0 shows that no fourth retry ran.
            setServer(server);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("no fourth retry", 0, Facebook.getInstance().bean.appVersion);

            // retryCount belongs to each MainActivity, so a second activity starts counting from
            // zero and its first failure makes it 1.
            System.setProperty("music.server", "http://127.0.0.1:" + SearchTest.closedPort() + "/");
            MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> next.retryCount == 1);
        } finally {
            setServer(server);
        }
        // Once the server is restored, a pending check reaches it and sets appVersion to 1.
        waitFor(() -> Facebook.getInstance().bean.appVersion == 1);
    }

    /**
     * System.setProperty rejects a null value, so a property that was unset before is cleared
     * instead.
     */
    static void setServer(String server) {
        if (server == null) System.clearProperty("music.server");
        else System.setProperty("music.server", server);
    }
}
