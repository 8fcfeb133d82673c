// Stand-in for the music player library's listener (com.okhttp.musiclibrary.aidl.listener.OnPlayerEventListener), which no registry serves.
package com.okhttp.musiclibrary.aidl.listener;

import com.okhttp.musiclibrary.aidl.model.SongInfo;

/**
 * Player events, always delivered on the main thread.
 */
public interface OnPlayerEventListener {

    /** Another song of the list becomes the current one; it starts loading. */
    void onMusicSwitch(SongInfo music);

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    /** The current song played to its end. */
    void onPlayCompletion();

    void onError(String errorMsg);

    /**
     * Called with false when the current song starts loading and with true once it is loaded and
     * its duration is known.
     */
    void onAsyncLoading(boolean isFinishLoading);
}
