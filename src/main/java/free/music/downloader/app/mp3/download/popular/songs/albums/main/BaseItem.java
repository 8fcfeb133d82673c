/*
 * Base for feed sections. The postion field is both the sort key and the only thing that equality
 * compares.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import base.bean.BaseBean;

public class BaseItem extends BaseBean {
    public static final int POSTION_ZERO = 0;
    public static final int POSTION_ONE = 1;
    public static final int POSTION_THREE = 3;
    public static final int POSTION_TWO = 2;
    public static final int POSTION_FOUR = 4;
    public static final int POSTION_FIVE = 5;

    /**
     * Subclasses set this in their constructors; it defaults to 0.
     */
    public int postion = POSTION_ZERO;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseItem)) return false;
        BaseItem baseItem = (BaseItem) o;
        // Equality ignores content, so any two sections with the same postion are equal. addItem
        // in GenreFragment uses this to swap out the old section.
        if (this.postion != baseItem.postion) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only postion.
        return postion;
    }
}
