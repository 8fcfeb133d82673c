// Stand-in for the music player library's player (com.okhttp.musiclibrary.manager.MusicManager), which no registry serves.
package com.okhttp.musiclibrary.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.okhttp.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.okhttp.musiclibrary.aidl.model.SongInfo;
import com.okhttp.musiclibrary.notification.NotificationCreater;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a list of songs in this process through android.media.MediaPlayer. Times are in
 * milliseconds. Events reach the listeners on the main thread.
 */
public class MusicManager {
    /**
     * The list plays once, first to last; there is nothing before the first or after the last.
     * The one mode the app sets, and the one this stand-in has.
     */
    public static final int PLAY_IN_ORDER = 3;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "music_playback";

    private static MusicManager instance = new MusicManager(null, null);

    private final Context context;
    private final NotificationCreater notificationCreater;
    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private int state = STATE_IDLE;
    /** Whether the song being loaded starts once it is ready; a pause while loading clears it. */
    private boolean playWhenReady;
    private int bufferedPercent;
    private List<SongInfo> playList;
    private int currentIndex;

    private MusicManager(Context context, NotificationCreater notificationCreater) {
        this.context = context;
        this.notificationCreater = notificationCreater;
    }

    /** Called by MusicLibrary.init: starts a fresh player for this process. */
    static void init(Context context, NotificationCreater notificationCreater) {
        instance = new MusicManager(context, notificationCreater);
    }

    public static MusicManager get() {
        return instance;
    }

    public static boolean isPlaying() {
        return instance.state == STATE_PLAYING;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /** Every list plays in order (PLAY_IN_ORDER), the one mode of this stand-in. */
    public void setPlayMode(int playMode) {
    }

    /** Makes songs the play list and plays the one at index. */
    public void playMusic(List<SongInfo> songs, int index) {
        playList = songs;
        currentIndex = index;
        playCurrent();
    }

    public void pauseMusic() {
        if (state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        } else if (state == STATE_PREPARING) {
            playWhenReady = false;
        } else {
            return;
        }
        dispatch(OnPlayerEventListener::onPlayerPause);
        showNotification();
    }

    /** Goes on from a pause; a song that ended or failed is played again from the start. */
    public void resumeMusic() {
        if (state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
            dispatch(OnPlayerEventListener::onPlayerStart);
            showNotification();
        } else if (state == STATE_PREPARING) {
            playWhenReady = true;
        } else if (state == STATE_IDLE && getCurrPlayingMusic() != null) {
            playCurrent();
        }
    }

    public boolean hasNext() {
        return playList != null && currentIndex < playList.size() - 1;
    }

    public boolean hasPre() {
        return playList != null && !playList.isEmpty() && currentIndex > 0;
    }

    /** Callers ask hasNext first. */
    public void playNext() {
        currentIndex++;
        playCurrent();
    }

    /** Callers ask hasPre first. */
    public void playPre() {
        currentIndex--;
        playCurrent();
    }

    public void seekTo(int position) {
        if (isPrepared()) {
            player.seekTo(position);
        }
    }

    public long getProgress() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    /** How far the song is loaded: all of a local file, the reported share of a stream. */
    public long getBufferedPosition() {
        if (!isPrepared()) {
            return 0;
        }
        String url = getCurrPlayingMusic().getSongUrl();
        int percent = url != null && url.startsWith("http") ? bufferedPercent : 100;
        return (long) player.getDuration() * percent / 100;
    }

    /** The player's duration once the song is loaded; before that the song's own. */
    public int getDuration() {
        if (isPrepared()) {
            return player.getDuration();
        }
        SongInfo song = getCurrPlayingMusic();
        return song == null ? 0 : (int) song.getDuration();
    }

    public SongInfo getCurrPlayingMusic() {
        if (playList == null || currentIndex < 0 || currentIndex >= playList.size()) {
            return null;
        }
        return playList.get(currentIndex);
    }

    public int getCurrPlayingIndex() {
        return currentIndex;
    }

    /** Null until playMusic is first called. */
    public List<SongInfo> getPlayList() {
        return playList;
    }

    private boolean isPrepared() {
        return state == STATE_PLAYING || state == STATE_PAUSED;
    }

    private void playCurrent() {
        releasePlayer();
        SongInfo song = getCurrPlayingMusic();
        dispatch(l -> l.onMusicSwitch(song));
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (p == player) {
                onPrepared();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) {
                onCompletion();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                fail("what " + what + ", extra " + extra);
            }
            return true;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> bufferedPercent = percent);
        bufferedPercent = 0;
        playWhenReady = true;
        state = STATE_PREPARING;
        dispatch(l -> l.onAsyncLoading(false));
        showNotification();
        try {
            mp.setDataSource(song.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    private void onPrepared() {
        getCurrPlayingMusic().setDuration(player.getDuration());
        state = STATE_PAUSED;
        dispatch(l -> l.onAsyncLoading(true));
        if (playWhenReady) {
            resumeMusic();
        } else {
            showNotification();
        }
    }

    /** Tells the listeners, then goes on to the next song when the list has one. */
    private void onCompletion() {
        releasePlayer();
        dispatch(OnPlayerEventListener::onPlayCompletion);
        if (hasNext()) {
            playNext();
        } else {
            showNotification();
        }
    }

    private void fail(String message) {
        releasePlayer();
        dispatch(l -> l.onError(message));
        showNotification();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }

    private interface Event {
        void send(OnPlayerEventListener listener);
    }

    private void dispatch(Event event) {
        Runnable delivery = () -> {
            for (OnPlayerEventListener listener : listeners) {
                event.send(listener);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }

    /** Shows the current song; a tap opens the target class with no extras. */
    private void showNotification() {
        SongInfo song = getCurrPlayingMusic();
        if (context == null || notificationCreater == null || !notificationCreater.isCreateSystemNotification() || song == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent().setClassName(context, notificationCreater.getTargetClass())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        boolean playing = state == STATE_PLAYING;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(song.getSongName())
                .setContentText(song.getArtist())
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags))
                .setOngoing(playing && !notificationCreater.isNotificationCanClearBySystemBtn())
                .setShowWhen(notificationCreater.isSystemNotificationShowTime())
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
