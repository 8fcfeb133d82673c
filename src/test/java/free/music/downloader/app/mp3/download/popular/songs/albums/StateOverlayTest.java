/*
 * Checks BaseActivity's overlays and title bar on the all-artists list, first against the
 * configured server and then against a local socket that accepts the request but never replies.
 * state reports which overlay is visible. Each check waits through AppTestRunner.waitFor until its
 * condition holds.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import free.music.downloader.app.mp3.download.popular.songs.albums.main.ActListsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The overlays of BaseActivity (base.widget.StateController) and its title bar. BaseFragment's, on
 * the search results, are in SearchTest.
 */
@RunWith(AppTestRunner.class)
public class StateOverlayTest {

    @Test
    public void activityShowsLoadingWhileItsRequestRunsThenItsListOrTheErrorAndItsBackButtonCloses() throws Exception {
        ActListsActivity listed = Robolectric.buildActivity(ActListsActivity.class).setup().get();
        // Waits until no overlay shows; only then must the list have rows.
        waitFor(() -> state(listed.getWindow().getDecorView()).equals("none"));
        assertTrue(((RecyclerView) listed.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);

        // The server property is saved here and restored in finally, so later tests see the
        // original value, or no property if there was none.
        String server = System.getProperty("music.server");
        ActListsActivity artists;
        // A server that takes the request and never answers, until it goes away.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("music.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            artists = Robolectric.buildActivity(ActListsActivity.class).setup().get();
            Thread.sleep(300); // time for an answer, were there one
            waitFor(() -> true);
            assertEquals("loading", state(artists.getWindow().getDecorView()));
        } finally {
            if (server == null) System.clearProperty("music.server");
            else System.setProperty("music.server", server);
        }
        // Once the try block has closed the socket, the pending request fails, and the overlay
        // turns to error with an Error toast.
        waitFor(() -> state(artists.getWindow().getDecorView()).equals("error"));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        assertEquals(View.VISIBLE, artists.findViewById(R.id.titlebar_ll).getVisibility());
        assertEquals("All Artists", ((TextView) artists.findViewById(R.id.titlebar_title)).getText().toString());
        assertFalse(artists.isFinishing());
        artists.findViewById(R.id.titlebar_back).performClick();
        waitFor(artists::isFinishing);
    }

    /** Which overlay of the first screen under root shows: loading, empty, error, or none. */
    static String state(View root) {
        // Checked in order, so if several overlays are visible, loading wins over empty and empty
        // over error.
        if (root.findViewById(R.id.common_state_loading_ll).getVisibility() == View.VISIBLE) return "loading";
        if (root.findViewById(R.id.common_state_empty_ll).getVisibility() == View.VISIBLE) return "empty";
        if (root.findViewById(R.id.common_state_error_ll).getVisibility() == View.VISIBLE) return "error";
        return "none";
    }
}
