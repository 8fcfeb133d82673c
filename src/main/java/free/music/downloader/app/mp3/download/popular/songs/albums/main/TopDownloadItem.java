/*
 * Home list entry holding the tracks for the top-downloaded section, placed at position
 * POSTION_ONE.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.util.ArrayList;

public class TopDownloadItem extends BaseItem {

    public ArrayList<MusicBean> list = new ArrayList<>();

    public TopDownloadItem() {
        postion = POSTION_ONE;
    }
}
