package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*
 * Stand-in for pager-bottom-tab-strip's BaseTabItem (the library is served by no registry here):
 * one tab of the strip; the strip checks the selected tab and unchecks the others.
 */
public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public BaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows this tab as selected or not. */
    public abstract void setChecked(boolean checked);

    public abstract String getTitle();
}
