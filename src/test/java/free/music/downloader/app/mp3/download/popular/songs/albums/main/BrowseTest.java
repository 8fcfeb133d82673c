/*
 * Walks the browse screens: the Home and Genres tabs of MainActivity, the track-list screen for a
 * chart, a tag and an artist, and the all-artists list with an artist's detail page. Helpers tap
 * views by their exact text, read the intent the app started last (started), or build that
 * activity (startNext). Others collect row titles from a bean list or from the rows laid out in a
 * RecyclerView. Two tests point the music.server property at a failing address and restore it
 * afterward.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner;
import free.music.downloader.app.mp3.download.popular.songs.albums.MainActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.PlayingActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import me.drakeet.multitype.MultiTypeAdapter;

import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.startNext;
import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed 360 by 640 dp screen keeps the number of laid-out rows, and so the titles read from the
 * screen, the same from run to run.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowseTest {

    @Test
    public void homeListsItsSectionsInPositionOrderAndOpensChartsArtistsAndPlayer() throws Exception {
        RecyclerView home = (RecyclerView) openTab("Home", 0).findViewById(R.id.home_rv);
        List<?> items = ((MultiTypeAdapter) home.getAdapter()).getItems();
        // The adapter's items fill in when the request returns, so the size is polled.
        waitFor(() -> items.size() == 4);
        assertEquals("the refresh has ended", 0f, home.getTranslationY(), 0f);
        assertEquals(Arrays.asList(HotItem.class, TopDownloadItem.class, ArtistItem.class, TopListenItem.class),
                items.stream().map(Object::getClass).collect(Collectors.toList()));
        ArrayList<MusicBean> top = ((TopDownloadItem) items.get(1)).list;
        assertEquals("this week's ten most downloaded", new HashSet<>(Arrays.asList("Block Party", "Pulse Code",
                "Harbour Lights", "Night Drive", "Monsoon", "Summer Again", "Paper Sky", "Hammerfall", "Street Samba",
                "Nocturne in Grey")), new HashSet<>(titles(top)));
        assertEquals(6, ((HotItem) items.get(0)).list.size());
        // The download URL is the listen URL with ?download=1 appended.
        assertEquals("downloads fetch the download file", top.get(0).listenUrl + "?download=1", top.get(0).downloadUrl);

        // The first More opens the weekly downloads chart with from 0; the second opens the
        // all-artists list.
        tap(home, "More", 0);
        Intent chart = started(MusicListsActivity.class);
        assertEquals(0, chart.getIntExtra("from", -1));
        assertEquals("downloads_week", chart.getStringExtra("obj"));
        tap(home, "More", 1);
        started(ActListsActivity.class);
        ((RecyclerView) home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv)).getChildAt(2).performClick();
        Intent play = started(PlayingActivity.class);
        assertEquals(2, play.getIntExtra("index", -1));
        assertEquals(titles(top), titles((List<MusicBean>) play.getSerializableExtra("videos")));

        // The page's view is built anew, as when it comes back from the back stack: the new one
        // shows the same sections.
        HomeFragment fragment = (HomeFragment) ((MainActivity) home.getContext()).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        // detach and attach with commitNow rebuild the fragment's view at once, so the new
        // RecyclerView can be read right after.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView rebuilt = fragment.getView().findViewById(R.id.home_rv);
        assertEquals(4, rebuilt.getAdapter().getItemCount());
    }

    @Test
    public void homeRequestThatFailsToastsErrorAndEndsTheRefresh() throws Exception {
        String server = System.getProperty("music.server");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity gets a second of looper time against the working server before the address
        // changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.setProperty("music.server", "http://127.0.0.1:1/");
        try {
            // The count is taken before the tab opens, so only a toast shown after the tap
            // satisfies the wait.
            int toasts = ShadowToast.shownToastCount();
            View home = openTab(main, "Home", 0).findViewById(R.id.home_rv);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
            assertEquals("the refresh has ended", 0f, home.getTranslationY(), 0f);
        } finally {
            if (server == null) System.clearProperty("music.server");
            else System.setProperty("music.server", server);
        }
    }

    @Test
    public void genresTabListsGenresAndInstrumentsAndOpensTheTracksOfATag() throws Exception {
        RecyclerView grid = (RecyclerView) openTab("Genres", 1).findViewById(R.id.rv);
        // Two sections: tapping rock opens a tag list with from 4, and piano in the second section
        // opens one with from 5.
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(grid, "rock", 0);
        assertEquals(Arrays.asList("Harbour Lights", "Low Tide", "Cold Iron"), titles(list(4, "rock")));
        // The scroll and 100 ms of looper time lay out the second section, so its piano view can
        // be found by text.
        grid.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(grid, "piano", 0);
        assertEquals(Arrays.asList("Summer Again", "Nocturne in Grey", "Late Train", "Fog Over Water"), titles(list(5, "piano")));
    }

    @Test
    public void trackListsShowAnArtistAndAChartWhoseNextPageStartsAtOffset20() throws Exception {
        // from 2 with 1006 lists an artist's tracks.
        MusicListsActivity.start(RuntimeEnvironment.getApplication(), 2, "1006");
        assertEquals(Arrays.asList("Block Party", "Street Samba", "Island Radio"), titles(list(2, "1006")));

        MusicListsActivity.start(RuntimeEnvironment.getApplication(), 0, "downloads_week");
        RecyclerView rv = list(0, "downloads_week");
        assertEquals("Top Downloaded", ((TextView) rv.getRootView().findViewById(R.id.titlebar_title)).getText());
        // The chart loads 20 rows first; scrolling to the end loads the next page from offset 20,
        // bringing the total to 24.
        assertEquals(20, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 24);
        // Brings the last row on screen, so the last four laid-out titles are the second page's
        // rows.
        rv.scrollToPosition(23);
        List<String> last = titles(rv);
        assertEquals(Arrays.asList("Quiet Rooms", "Porch Light", "Fog Over Water", "Garden Waltz"),
                last.subList(last.size() - 4, last.size()));

        // A chart the server doesn't know answers with an error code: the loading layer gives way
        // to the error layer.
        MusicListsActivity.start(RuntimeEnvironment.getApplication(), 0, "no_such_week");
        // The unknown chart answers with an error code, so the error overlay replaces the loading
        // one.
        MusicListsActivity unknown = startNext(MusicListsActivity.class);
        waitFor(() -> unknown.findViewById(R.id.common_state_error_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.findViewById(R.id.common_state_loading_ll).getVisibility());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allArtistsOpenAnArtistWhosePlayButtonPlaysItsSongs() throws Exception {
        ActListsActivity.start(RuntimeEnvironment.getApplication());
        RecyclerView artists = startNext(ActListsActivity.class).findViewById(R.id.rv);
        waitFor(() -> artists.getAdapter().getItemCount() == 10);
        // Artist rows use the same title_tv id, so titles reads them too.
        assertEquals(Arrays.asList("Mira Lane", "The Paper Boats", "Static Harbor"), titles(artists).subList(0, 3));
        tap(artists, "DJ Kesto", 0);
        ActDetailsActivity details = startNext(ActDetailsActivity.class);
        RecyclerView songs = details.findViewById(R.id.rv);
        waitFor(() -> songs.getAdapter().getItemCount() == 3);
        details.findViewById(R.id.play_iv).performClick();
        // The play button starts the player at index 0 with the artist's three songs.
        Intent play = started(PlayingActivity.class);
        assertEquals(0, play.getIntExtra("index", -1));
        assertEquals(Arrays.asList("Block Party", "Street Samba", "Island Radio"),
                titles((List<MusicBean>) play.getSerializableExtra("videos")));
    }

    private static View openTab(String tab, int index) {
        return openTab(Robolectric.buildActivity(MainActivity.class).setup().get(), tab, index);
    }

    /** Taps the tab and returns the view of its page. */
    private static View openTab(MainActivity main, String tab, int index) {
        // Taps the first view in the tab bar whose text is the tab name, then checks that the
        // pager moved to the expected page.
        tap(main.findViewById(R.id.tab), tab, 0);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(index, pager.getCurrentItem());
        // Runs pending work so the page's fragment has built its view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** The track list that the app started last, of that type and parameter, once loaded. */
    private static RecyclerView list(int type, String obj) throws InterruptedException {
        // Checks the from and obj extras of the started list, then waits for its first rows.
        MusicListsActivity activity = startNext(MusicListsActivity.class);
        assertEquals(type, activity.getIntent().getIntExtra("from", -1));
        assertEquals(obj, activity.getIntent().getStringExtra("obj"));
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** Taps the which-th shown view with exactly this text (or its nearest tappable parent). */
    private static void tap(View root, String text, int which) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches by substring and ignores case, so the filter keeps only exact
        // matches; for example, More would also match "more songs".
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((TextView) v).getText().toString().equals(text));
        View v = found.get(which);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static Intent started(Class<? extends Activity> type) {
        // Each call consumes one intent from the application's queue of started activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static List<String> titles(List<MusicBean> beans) {
        return beans.stream().map(MusicBean::getTitle).collect(Collectors.toList());
    }

    /** The titles of the rows laid out, top to bottom. */
    private static List<String> titles(RecyclerView rv) {
        // 100 ms of looper time lets pending layout finish. Only the rows currently laid out are
        // read, so the result depends on the scroll position and the screen size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            list.add(((TextView) rv.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return list;
    }
}
