/*
 * Feed section holding a list of artists, given sort position 2 so it orders by that key among
 * BaseItem sections.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ArtistBean;

import java.util.ArrayList;

public class ArtistItem extends BaseItem {
    public ArrayList<ArtistBean> list = new ArrayList<>();

    public ArtistItem() {
        super();
        postion = POSTION_TWO;
    }

}
