/*
 * Fills Robolectric's media store with one album row and several audio rows, opens the Local page
 * of MainActivity (pager item 4), and checks what LocalFragment lists and how a tap plays a song
 * through MusicManager. With READ_EXTERNAL_STORAGE granted, only rows that have a title, a file
 * path and is_music set are expected, ordered by date newest first. Without the permission, a
 * toast, an empty adapter and an unchanged Constants.refreshRequired are expected. Both tests set
 * refreshRequired to true before opening the tab.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.okhttp.musiclibrary.manager.MusicManager;

import free.music.downloader.app.mp3.download.popular.songs.albums.local.LocalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Local tab: the device's music from its media store, and playing it. */
@RunWith(AppTestRunner.class)
public class LocalMusicTest {

    @Test
    public void withStoragePermissionTheLocalTabListsTheDevicesMusicAndATapPlaysIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 30 by 20 PNG in the cache directory serves as album art; its width of 30 is what
        // identifies it on the row later.
        File art = new File(RuntimeEnvironment.getApplication().getCacheDir(), "art.png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
        // Album 7 is the only album row and points at that art. Songs in album 7 therefore get the
        // art, and the song in album 8 gets the default music icon.
        store.insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, values("_id", 7, "album_art", art.getPath()));
        // Of these five rows, Ringtone has is_music 0, one has an empty title and No File has no
        // path, so only Old Song (added 1) and Morning Walk (added 3) qualify. Morning Walk is
        // listed first because 3 is greater than 1.
        addSong(store, "Old Song", 1, 1, 8, "/sdcard/Music/old.mp3");
        addSong(store, "Morning Walk", 3, 1, 7, "/sdcard/Music/walk.mp3");
        addSong(store, "Ringtone", 4, 0, 7, "/sdcard/Ringtones/ring.mp3");
        addSong(store, "", 5, 1, 7, "/sdcard/Music/untitled.mp3");
        addSong(store, "No File", 2, 1, 7, null);
        Constants.refreshRequired = true;

        RecyclerView list = openLocalTab();
        AppTestRunner.waitFor(() -> list.getChildCount() > 0);
        assertEquals("music with a title and a file, newest first", 2, list.getChildCount());
        View walk = list.getChildAt(0);
        assertEquals("Morning Walk", text(walk, R.id.title_tv));
        assertEquals("Ana", text(walk, R.id.artist_tv));
        // A duration of 215400 ms is 3 min 35.4 s, which is shown as 03:35.
        assertEquals("03:35", text(walk, R.id.duration_tv));
        ImageView cover = walk.findViewById(R.id.image_iv);
        // A width of 30 proves the row's cover is the PNG written above.
        assertEquals("the album art", 30, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        assertEquals("Old Song", text(list.getChildAt(1), R.id.title_tv));
        assertEquals(R.drawable.icon_default_music,
                shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.image_iv)).getDrawable()).getCreatedFromResId());

        // Tapping the row opens PlayingActivity and starts playback. The current music's URL must
        // be the file path from the store's _data column.
        walk.performClick();
        PlayingActivity player = AppTestRunner.startNext(PlayingActivity.class);
        AppTestRunner.waitFor(MusicManager::isPlaying);
        assertEquals("Morning Walk", ((TextView) player.findViewById(R.id.song_name)).getText().toString());
        assertEquals("/sdcard/Music/walk.mp3", MusicManager.get().getCurrPlayingMusic().getSongUrl());
    }

    @Test
    public void withoutStoragePermissionTheLocalTabAsksForItAndListsNothing() throws Exception {
        // The pager may mark the page visible before it is attached: nothing is checked yet.
        new LocalFragment().setUserVisibleHint(true);
        Constants.refreshRequired = true;
        RecyclerView list = openLocalTab();
        // Without the permission the tab toasts a request, its adapter holds no items and
        // refreshRequired is not cleared.
        assertEquals("SD permission are required to scan local music library", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Constants.refreshRequired);
    }

    /**
     * Builds MainActivity, moves the pager to item 4 and calls waitFor once with an always-true
     * condition before searching the attached fragments. It returns the rv list of the first
     * LocalFragment found, or fails the test if there is none.
     */
    private static RecyclerView openLocalTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4);
        AppTestRunner.waitFor(() -> true);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof LocalFragment) {
                return page.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no Local page");
    }

    /** A row as the media scanner writes it: 3:35 long, by Ana. */
    private static void addSong(ContentResolver store, String title, int added, int music, int album, String path) {
        // The added value is written to both date_modified and date_added, and music is written to
        // is_music. A null path leaves _data null, which is how the No File row is made.
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values("title", title, "artist", "Ana",
                "album", "Walks", "duration", 215400, "track", 1, "artist_id", 3, "album_id", album,
                "_data", path, "date_modified", added, "date_added", added, "is_music", music));
    }

    /**
     * Turns alternating key and value arguments into ContentValues. Each value is stored as its
     * toString, so 215400 becomes "215400", and null stays null. An odd number of arguments throws
     * on the missing value.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1] == null ? null : pairs[i + 1].toString());
        }
        return values;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
