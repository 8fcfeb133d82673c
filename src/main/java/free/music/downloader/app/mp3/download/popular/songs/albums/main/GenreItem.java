/*
 * Feed section listing genres as image-and-title pairs, with sort position 4.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import base.bean.BaseBean;

import java.util.ArrayList;

public class GenreItem extends BaseItem {

    public ArrayList<GenreBean> list = new ArrayList<>();

    public GenreItem() {
        super();
        postion = POSTION_FOUR;
    }

    /**
     * One cell: a drawable resource id, which is 0 if unresolved, and its display title.
     */
    public static class GenreBean extends BaseBean {
        public int resource;
        public String title;
    }
}
