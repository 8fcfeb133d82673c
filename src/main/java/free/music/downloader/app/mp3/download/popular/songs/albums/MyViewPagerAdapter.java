/*
 * Supplies MainActivity's pager with a new fragment for each position: 0 Home, 1 Genre, 3
 * Download, 4 Local, and any other position, including 2, Search. The page count comes from the
 * caller, so pages match tabs only while it equals the number of tabs and keeps their order.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import free.music.downloader.app.mp3.download.popular.songs.albums.download.DownloadFragment;
import free.music.downloader.app.mp3.download.popular.songs.albums.local.LocalFragment;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.GenreFragment;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.HomeFragment;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private int pageCount;

    public MyViewPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position, so each newInstance here normally runs once per page.
        if (position == 0) {
            return HomeFragment.newInstance();
        } else if (position == 1) {
            return GenreFragment.newInstance();
        } else if (position == 3) {
            return DownloadFragment.newInstance();
        } else if (position == 4){
            return LocalFragment.newInstance();
        } else {
            return SearchTabFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // getItem is asked only for positions below this count, so a count of five never reaches
        // the fallback branch except at position 2.
        return pageCount;
    }
}
