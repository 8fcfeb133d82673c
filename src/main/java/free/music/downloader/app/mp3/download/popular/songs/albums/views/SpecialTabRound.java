/*
 * Gives the icon the round background and 4dp of padding on every side. The pixel value is
 * truncated: at density 2.625 it is 10.5, so 10px.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.views;

import android.content.Context;
import android.util.AttributeSet;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

/**
 * The centre (Search) tab: a SpecialTab whose icon sits on a round background.
 */
public class SpecialTabRound extends SpecialTab {

    public SpecialTabRound(Context context) {
        this(context, null);
    }

    public SpecialTabRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        icon.setBackgroundResource(R.drawable.special_tab_round_bg);
        icon.setPadding(padding, padding, padding, padding);
    }
}
