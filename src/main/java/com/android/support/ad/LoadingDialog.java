package com.android.support.ad;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small dialog holding only a spinning progress indicator, shown before an interstitial opens.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }
}
