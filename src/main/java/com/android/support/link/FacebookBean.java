package com.android.support.link;

/**
 * The update notice of the remote config, and the recommended version from the update list.
 */
public class FacebookBean {
    /** Version code that users are advised to run; 0 until the update list answered. */
    public int appVersion;
    /** MainActivity shows no update dialog for values 1 to 107. */
    public int uv;
    /** A forced update can't be put off: the dialog has no Later button and can't be cancelled. */
    public boolean isForce;
    /** The link that the dialog's Update button opens. */
    public String app;
    /** The dialog's message. */
    public String content;
}
