// Stand-in for the music player library's entry point (com.okhttp.musiclibrary.manager.MusicLibrary), which no registry serves.
package com.okhttp.musiclibrary.manager;

import android.content.Context;

import com.okhttp.musiclibrary.cache.CacheConfig;
import com.okhttp.musiclibrary.notification.NotificationCreater;

/**
 * Sets up MusicManager in this process. The stand-in always plays through
 * android.media.MediaPlayer and streams without a cache.
 */
public class MusicLibrary {
    private final Context context;
    private final NotificationCreater notificationCreater;

    private MusicLibrary(Builder builder) {
        context = builder.context;
        notificationCreater = builder.notificationCreater;
    }

    public void init() {
        MusicManager.init(context, notificationCreater);
    }

    public static class Builder {
        private final Context context;
        private NotificationCreater notificationCreater;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNotificationCreater(NotificationCreater notificationCreater) {
            this.notificationCreater = notificationCreater;
            return this;
        }

        public Builder setCacheConfig(CacheConfig cacheConfig) {
            return this;
        }

        public Builder setUseMediaPlayer(boolean useMediaPlayer) {
            return this;
        }

        public MusicLibrary build() {
            return new MusicLibrary(this);
        }
    }
}
