/*
 * Shows an update notice in a dialog built from R.layout.dialog_update. The constructor finds the
 * views and makes Later dismiss the dialog. setData must follow, because it sets whether the
 * dialog can be cancelled, sets the message and gives the Update button its only listener.
 */
package com.android.support.link;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.SendUtils;

/**
 * The update dialog: the notice's message, an Update button that opens the app's link, and a Later
 * button unless the update is forced.
 */
public class Udialog extends Dialog {

    private final Activity activity;
    private final TextView contentView;
    private final View okButton;
    private final View laterButton;

    public Udialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView, since Android refuses window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        contentView = findViewById(R.id.update_content);
        okButton = findViewById(R.id.update_ok);
        laterButton = findViewById(R.id.update_later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * May be called again; each call replaces the Update listener. A null or empty content keeps
     * the layout's own text.
     */
    public void setData(final boolean isForce, final String app, String content) {
        // In a forced update, Back and outside taps are ignored, Later is gone and Update leaves
        // the dialog open, so nothing inside it closes it.
        setCancelable(!isForce);
        laterButton.setVisibility(isForce ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendUtils.openLink(activity, app);
                if (!isForce) {
                    dismiss();
                }
            }
        });
    }
}
