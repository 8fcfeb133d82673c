/*
 * Section holding GenreBean entries, placed by POSTION_FIVE when sections are sorted.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import java.util.ArrayList;

public class InstrumentItem extends BaseItem {

    public ArrayList<GenreItem.GenreBean> list = new ArrayList<>();

    public InstrumentItem() {
        postion = POSTION_FIVE;
    }
}
