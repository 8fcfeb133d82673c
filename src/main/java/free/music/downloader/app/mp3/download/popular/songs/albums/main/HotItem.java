/*
 * Banner section of the home list; POSTION_ZERO fixes its slot when HomeFragment sorts sections.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.util.ArrayList;

public class HotItem extends BaseItem {

    public ArrayList<MusicBean> list = new ArrayList<>();

    public HotItem() {
        postion = POSTION_ZERO;
    }
}
