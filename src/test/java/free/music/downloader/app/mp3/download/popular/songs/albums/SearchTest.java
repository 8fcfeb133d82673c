/*
 * Drives search from MainActivity's search box and tag chips, and from SearchActivity built
 * directly with a query extra, then reads each SearchFragment tab's state from its views. The tabs
 * come from the activity's ViewPager adapter, and each tab's "type" argument tells which source it
 * searches. The set of tabs depends on the Facebook config flags and on App's networkRestricted.
 * Results are fetched from the server named by the music.server system property, and a search
 * counts as finished once no tab shows its loading overlay. setUp grants both storage permissions
 * before every test.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.support.link.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static free.music.downloader.app.mp3.download.popular.songs.albums.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SearchTest {
    /**
     * The titles every source lists for the query rock, in list order.
     */
    private static final List<String> ROCK = Arrays.asList("Harbour Lights", "Low Tide", "Cold Iron");

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void searchTabSearchesEverySourceTheConfigEnables() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText box = main.findViewById(R.id.search_ev);
        View button = main.findViewById(R.id.search_tv);
        button.performClick();
        // An empty box only toasts and starts no activity.
        assertEquals("Please input Query Keywords", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The chip at index 5 fills the box with Talk and starts a search whose query extra is
        // Talk.
        View chip = ((ViewGroup) main.findViewById(R.id.tagView)).getChildAt(5);
        shadowOf(Looper.getMainLooper()).idle();
        chip.performClick();
        assertEquals("Talk", box.getText().toString());
        assertEquals("Talk", shadowOf(main).getNextStartedActivity().getStringExtra("query"));

        box.setText("rock");
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        SearchActivity search = AppTestRunner.startNext(SearchActivity.class);
        List<SearchFragment> tabs = tabs(search);
        // With every source enabled there are four tabs, of types 8, 3, 5 and 1, and each tab
        // lists the same three rock titles.
        assertEquals("video, sound, Xiami, Jamendo", Arrays.asList(8, 3, 5, 1), types(tabs));
        waitFor(() -> done(tabs));
        for (SearchFragment tab : tabs) {
            assertEquals(ROCK, titles(tab));
        }
    }

    @Test
    public void searchHoldsOneTabPerSourceTheConfigEnables() {
        Facebook.Config config = Facebook.getInstance().config;
        // Turning off isYT and isXM drops types 8 and 5, and turning off isSound as well leaves
        // only type 1. With all three back on, networkRestricted alone again cuts the tabs to type
        // 1.
        config.isYT = config.isXM = false;
        assertEquals(Arrays.asList(3, 1), types(tabs(search("rock"))));
        config.isSound = false;
        assertEquals(Arrays.asList(1), types(tabs(search("rock"))));
        config.isYT = config.isSound = config.isXM = true;
        App.getInstance().networkRestricted = true;
        assertEquals(Arrays.asList(1), types(tabs(search("rock"))));
    }

    @Test
    public void blockedArtistsAndTitlesAreLeftOutOfEverySource() throws Exception {
        // bartist entries are separated by "-" and written in lower case without spaces, as in
        // lowtide for Low Tide. The first value leaves only Harbour Lights in every tab, and the
        // second leaves every tab empty.
        Facebook.getInstance().config.bartist = "lowtide-ironlantern";
        List<SearchFragment> tabs = tabs(search("rock"));
        waitFor(() -> done(tabs));
        for (SearchFragment tab : tabs) {
            assertEquals("type " + tab.getArguments().getInt("type"), Arrays.asList("Harbour Lights"), titles(tab));
        }
        Facebook.getInstance().config.bartist = "thepaperboats-coldiron";
        List<SearchFragment> none = tabs(search("rock"));
        waitFor(() -> done(none));
        for (SearchFragment tab : none) {
            assertEquals("empty", state(tab));
        }
    }

    @Test
    public void baiduSearchListsSongsUnlessAnArtistIsIndian() throws Exception {
        // With networkRestricted on, two tabs of type 6 are added by hand to the activity's
        // content view, one for rock and one for monsoon. The first must list the rock titles and
        // the second must show its empty overlay.
        App.getInstance().networkRestricted = true;
        SearchActivity host = search("rock");
        List<SearchFragment> tabs = new ArrayList<>();
        for (String query : new String[]{"rock", "monsoon"}) {
            SearchFragment tab = SearchFragment.newInstance(6, query);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tabs.add(tab);
        }
        waitFor(() -> done(tabs));
        assertEquals(ROCK, titles(tabs.get(0)));
        assertEquals("Anaya Rao is from India", "empty", state(tabs.get(1)));
    }

    @Test
    public void noResultShowsEmptyAndAFailureAnErrorWhoseTapSearchesAgain() throws Exception {
        // A query with no matches puts every tab on its empty overlay.
        List<SearchFragment> nothing = tabs(search("zzzz"));
        waitFor(() -> done(nothing));
        for (SearchFragment tab : nothing) {
            assertEquals("empty", state(tab));
        }

        // music.server is pointed at a port with no listener, so every request fails. The wait
        // stays inside the try so that all requests are made before finally restores or clears the
        // previous value.
        String server = System.getProperty("music.server");
        List<SearchFragment> tabs;
        try {
            System.setProperty("music.server", "http://127.0.0.1:" + closedPort() + "/");
            tabs = tabs(search("rock"));
            waitFor(() -> done(tabs));
        } finally {
            if (server == null) System.clearProperty("music.server");
            else System.setProperty("music.server", server);
        }
        for (SearchFragment tab : tabs) {
            // Tapping each error overlay searches again, now against the restored server, and
            // every tab must then list the rock titles.
            assertEquals("error", state(tab));
            shadowOf(Looper.getMainLooper()).idle(); // the click of the last frame stops clicks until the next
            tab.getView().findViewById(R.id.common_state_error_ll).performClick();
        }
        waitFor(() -> done(tabs));
        for (SearchFragment tab : tabs) {
            assertEquals(ROCK, titles(tab));
        }
    }

    /** A port that nothing listens on. */
    static int closedPort() throws Exception {
        // Binding port 0 makes the system pick a free port, and closing the socket leaves that
        // port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Creates SearchActivity with the query extra and takes it through setup, as a launch would.
     */
    private static SearchActivity search(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for every position, not just the shown page, so the result has one fragment
     * per tab in pager order.
     */
    private static List<SearchFragment> tabs(SearchActivity search) {
        ViewPager pager = search.findViewById(R.id.viewpager);
        List<SearchFragment> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add((SearchFragment) pager.getAdapter().instantiateItem(pager, i));
        }
        return tabs;
    }

    private static List<Integer> types(List<SearchFragment> tabs) {
        List<Integer> types = new ArrayList<>();
        for (SearchFragment tab : tabs) types.add(tab.getArguments().getInt("type"));
        return types;
    }

    /**
     * Serves as the waitFor condition: true once no tab shows its loading overlay.
     */
    private static boolean done(List<SearchFragment> tabs) {
        for (SearchFragment tab : tabs) {
            if (state(tab).equals("loading")) return false;
        }
        return true;
    }

    /** Which of the fragment's overlays shows: loading, empty, error, or none (the list). */
    private static String state(SearchFragment tab) {
        View root = tab.getView();
        // The overlays are checked in this order, so a tab with loading visible counts as loading
        // even if another overlay is also visible.
        if (root.findViewById(R.id.common_state_loading_ll).getVisibility() == View.VISIBLE) return "loading";
        if (root.findViewById(R.id.common_state_empty_ll).getVisibility() == View.VISIBLE) return "empty";
        if (root.findViewById(R.id.common_state_error_ll).getVisibility() == View.VISIBLE) return "error";
        return "list";
    }

    /** The titles of the rows that the list shows. */
    private static List<String> titles(SearchFragment tab) {
        // Fails unless the list itself is showing, so an empty or error tab cannot pass as an
        // empty list of titles.
        assertEquals("list", state(tab));
        RecyclerView list = tab.getView().findViewById(R.id.rv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return titles;
    }
}
