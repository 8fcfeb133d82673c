/*
 * Home list entry holding the tracks for the top-listened section, placed at position
 * POSTION_THREE.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.util.ArrayList;

public class TopListenItem extends BaseItem {

    public ArrayList<MusicBean> list = new ArrayList<>();

    public TopListenItem() {
        postion = POSTION_THREE;
    }
}
