/*
 * Base for a single interstitial ad source: subclasses implement load, show and isReady over one
 * SDK ad, and callers attach an InterstitialListener to receive its events. showWithLoading adds a
 * non-cancelable loading dialog that stays up for 1.5 seconds and shows the ad when it closes. The
 * delayed dismissal goes through a main-thread handler so that it runs on the UI thread.
 */
package com.android.support.ad.interstitialad;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.android.support.ad.LoadingDialog;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public abstract class BaseInterstitial {

    protected Context context;
    protected InterstitialListener listener;
    /**
     * When true, subclasses load again after the ad is closed instead of releasing it.
     */
    protected boolean autoReload = false;
    protected String adId;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * queues them.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held only while the dialog is showing; its dismiss listener clears it.
     */
    private LoadingDialog loadingDialog;

    public abstract void load();

    public abstract void show();

    public abstract boolean isReady();

    public BaseInterstitial(Context context, String adId, boolean autoReload) {
        this.context = context;
        this.adId = adId;
        this.autoReload = autoReload;
    }

    public void setListener(InterstitialListener l) {
        listener = l;
    }

    /**
     * 带loading显示广告对象
     */
    public void showWithLoading(Context context) {
        // Does nothing without a context or a loaded ad, so the dialog never appears for an ad
        // that cannot be shown.
        if (context == null)
            return;
        if (!isReady())
            return;
        try {
            // The dialog is built in the asking context and dropped when it closes, so a later
            // call builds it anew in its own window. Its dismiss listener calls show(), so the ad
            // opens only after the dialog closes.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context == null ? this.context : context, R.style.loadingdialog);
                loadingDialog.setCancelable(false);
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadingDialog = null;
                        show();
                    }
                });
            }
            if (loadingDialog != null && !loadingDialog.isShowing())
                loadingDialog.show();

            // Queued on every call, even when the dialog was already showing; each run dismisses
            // it only if it is still up, so extra runs do nothing.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, 1500L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
