/*
 * Drives the app's cold start under AppTestRunner. The splash activity is built and the main
 * looper is moved on eight seconds so its delayed hand-off runs. The intent it started is then
 * used to build MainActivity, whose pager and tab strip are checked.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void splashGoesOnToMainActivityWithItsFiveTabs() {
        // Cleared first, so the last assertion can pass only if this start of MainActivity set the
        // flag again.
        MainActivity.isStarted = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull("App runs as the main process", App.getInstance());
        // idleFor moves the looper's clock and runs every post due within eight seconds. If the
        // splash hand-off comes later, no activity has been started, next is null and the
        // following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the captured intent, so MainActivity receives whatever extras the splash put
        // on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 2 is the middle of the five tabs, which the title loop below lists in order.
        assertEquals("opens on the Search tab", 2, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof SearchTabFragment);
        View strip = main.findViewById(R.id.tab);
        for (String title : new String[]{"Home", "Genres", "Search", "Downloading", "Local"}) {
            assertTrue(title, hasText(strip, title));
        }
        assertTrue(MainActivity.isStarted);
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches TextViews whose text contains the
     * string, ignoring case. Only the first match is checked, and an empty list gives false.
     */
    private static boolean hasText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0) instanceof TextView;
    }
}
