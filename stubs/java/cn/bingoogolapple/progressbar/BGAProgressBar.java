package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/*
 * Stand-in for bga-progressbar's BGAProgressBar (the library is served by no registry here):
 * a plain horizontal progress bar, 0 to 100.
 */
public class BGAProgressBar extends ProgressBar {

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
