// Stand-in for the music player library's progress timer (com.okhttp.musiclibrary.manager.TimerTaskManager), which no registry serves.
package com.okhttp.musiclibrary.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the progress task on the main thread once a second while scheduled.
 */
public class TimerTaskManager {
    private static final long UPDATE_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateProgressTask;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (updateProgressTask != null) {
                updateProgressTask.run();
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        updateProgressTask = task;
    }

    /** Runs the task now and then every second; scheduling again does not double it. */
    public void scheduleSeekBarUpdate() {
        stopSeekBarUpdate();
        handler.post(tick);
    }

    public void stopSeekBarUpdate() {
        handler.removeCallbacks(tick);
    }

    public void onRemoveUpdateProgressTask() {
        stopSeekBarUpdate();
        updateProgressTask = null;
    }
}
