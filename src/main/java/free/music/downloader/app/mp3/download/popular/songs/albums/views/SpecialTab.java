/*
 * Inflates special_tab into itself and keeps its icon and title views. initialize and both colour
 * setters store their values and then reapply the current state through setChecked, so they can be
 * called in any order and the tab shows the latest values. Colours start at 0, which is a fully
 * transparent ARGB colour, until they are set.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Bottom tab with its icon above its title. Checking it swaps in the checked icon and the checked
 * title colour.
 */
public class SpecialTab extends BaseTabItem {

    /**
     * Protected so that SpecialTabRound can restyle the icon.
     */
    protected ImageView icon;
    private TextView titleView;
    private int uncheckedResId;
    private int checkedResId;
    private int defaultColor;
    private int checkedColor;
    private boolean checked;

    public SpecialTab(Context context) {
        this(context, null);
    }

    public SpecialTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.special_tab, this, true);
        icon = findViewById(R.id.special_tab_icon);
        titleView = findViewById(R.id.special_tab_title);
    }

    public void initialize(int uncheckedResId, int checkedResId, String title) {
        this.uncheckedResId = uncheckedResId;
        this.checkedResId = checkedResId;
        titleView.setText(title);
        setChecked(checked);
    }

    public void setTextDefaultColor(int color) {
        defaultColor = color;
        setChecked(checked);
    }

    public void setTextCheckedColor(int color) {
        checkedColor = color;
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        int resId = checked ? checkedResId : uncheckedResId;
        // 0 means no drawable has been given yet; the icon keeps whatever it showed before.
        if (resId != 0) {
            icon.setImageResource(resId);
        }
        titleView.setTextColor(checked ? checkedColor : defaultColor);
    }

    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }
}
