/*
 * Runs the now-playing screen: it takes a playlist and start position from the launching intent,
 * or from the player's current queue when the intent has none, and drives playback through
 * MusicManager. The overridden BaseActivity hooks split the setup: initSavedState picks the list,
 * bindViews builds the needle animation, initData wires the seek bar and registers playerListener,
 * and onFirstResume creates the progress timer and cover animator, starts playback and loads a
 * banner. From then on the UI changes mostly in response to player callbacks: button icon, seek
 * bar, elapsed time, spinning cover and needle. Buttons send commands back to MusicManager or
 * start downloads and shares for currentSong.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.BaseActivity;
import base.util.ImageHelper;
import base.util.PermissionUtils;
import base.util.SizeUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.support.ad.AdmobConstants;
import com.android.support.ad.AdmobManager;
import com.android.support.ad.banner.BannerListener;
import com.android.support.ad.banner.BaseBanner;
import com.okhttp.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.okhttp.musiclibrary.aidl.model.SongInfo;
import com.okhttp.musiclibrary.manager.MusicManager;
import com.okhttp.musiclibrary.manager.TimerTaskManager;

import de.hdodenhof.circleimageview.CircleImageView;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.PlayPageEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.bd.BDSongBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpInterface;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;
import free.music.downloader.app.mp3.download.popular.songs.albums.popup.WindowCreater;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ConverUtils;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.SendUtils;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayingActivity extends BaseActivity{
    @BindView(R.id.ad_ll)
    LinearLayout adLl;
    @BindView(R.id.btn_download)
    ImageView mDownloadIv;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.needle_iv)
    ImageView mNeedleIv;
    @BindView(R.id.btn_play_pause)
    ImageView mBtnPlayPause;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.total_time)
    TextView mTotalTime;
    @BindView(R.id.music_cover)
    CircleImageView mMusicCover;
    @BindView(R.id.song_name)
    TextView mSongName;
    @BindView(R.id.seekBar_layout)
    RelativeLayout seekBarLayout;

    private TimerTaskManager timerTaskManager;

    private ObjectAnimator rotationAnimator;

    private List<SongInfo> songList;
    private SongInfo currentSong;
    private int currentIndex;
    private ObjectAnimator coverAnimator;

    /**
     * 启动PlayingActivity
     *
     * @param context
     * @param listData 播放列表数据
     * @param position 播放数据所在position
     */
    public static void start(Context context, ArrayList<MusicBean> listData, int position) {
        // Any Throwable from building or launching the intent is printed and swallowed, so a
        // failed launch leaves the caller where it was.
        try {
            Intent intent = new Intent(context, PlayingActivity.class);
            // The keys "videos" and "index" must match the ones read back in initSavedState.
            intent.putExtra("videos", listData);
            intent.putExtra("index", position);
            // A context that is not an Activity has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts no extras on the intent, so initSavedState takes the list, index and song from
     * MusicManager's current queue.
     */
    public static void startEmpty(Context context) {
        Intent intent = new Intent(context, PlayingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initSavedState(Bundle savedInstanceState) {
        super.initSavedState(savedInstanceState);
        ArrayList<MusicBean> musicList = (ArrayList<MusicBean>) getIntent().getSerializableExtra("videos");
        currentIndex = getIntent().getIntExtra("index", 0);
        // Without an intent list, the "index" extra read above is replaced by the player's own
        // index.
        if (musicList == null) {
            currentIndex = MusicManager.get().getCurrPlayingIndex();
            songList = MusicManager.get().getPlayList();
            currentSong = MusicManager.get().getCurrPlayingMusic();
        } else {
            // currentIndex must be a valid position in the converted list, or get throws
            // IndexOutOfBoundsException.
            songList = ConverUtils.toSongInfoList(musicList);
            currentSong = songList.get(currentIndex);
        }
        // Closes the screen when neither source gave a playlist.
        if (songList == null) {
            finish();
            return;
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The needle swings from -30 to 0 degrees over 200 ms when playback starts, and is sent
        // back on pause.
        rotationAnimator = ObjectAnimator.ofFloat(mNeedleIv, "rotation", new float[]{-30.0F, 0.0F});
        rotationAnimator.setDuration(200);
        rotationAnimator.setRepeatMode(0);
        rotationAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void initData() {
        super.initData();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks once, when the finger is released, rather than on every drag step. The seek
            // bar's max is the song duration, so its progress is already a player position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MusicManager.get().seekTo(seekBar.getProgress());
            }
        });
        // Removed again in onDestroy. Callbacks can arrive after the views are cleared, which is
        // why they null-check view fields.
        MusicManager.get().addPlayerEventListener(playerListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playing_detail;
    }

    private void enableControls() {
        // The views are null once bindings are cleared, so the null check makes this call do
        // nothing then.
        if (btnPre != null) {
            btnPre.setEnabled(true);
            mBtnPlayPause.setEnabled(true);
            btnNext.setEnabled(true);
        }
    }

    @Override
    protected void onFirstResume() {
        initToolbar();
        setTitle("Now Playing");
        postPlayPageEvent();

        // updateProgress runs on this timer only between scheduleSeekBarUpdate in onPlayerStart
        // and stopSeekBarUpdate on pause or completion.
        timerTaskManager = new TimerTaskManager();
        timerTaskManager.setUpdateProgressTask(new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        });
        updateSongInfo(currentSong);

        initCoverAnimator();
        // Sets the play mode to in-order each time the page opens, which is the mode the hasPre
        // and hasNext checks in onViewClicked work against.
        MusicManager.get().setPlayMode(MusicManager.PLAY_IN_ORDER);
        // If the chosen song is already the player's current track, the player keeps that track
        // and its position instead of restarting the list at currentIndex.
        if (MusicManager.get().getCurrPlayingMusic() != null
                && MusicManager.get().getCurrPlayingMusic().getSongId().equals(currentSong.getSongId())) {
            MusicManager.get().pauseMusic();
            MusicManager.get().resumeMusic();
        } else {
            MusicManager.get().playMusic(songList, currentIndex);
        }
        loadBannerAd();
    }

    private void initToolbar() {
        resetState();
    }

    private void postPlayPageEvent() {
        // Below Android M (API 23) no popup permission check is made. The event is posted sticky
        // so that subscribers registering later still receive it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasPopupPermission(this)) {
            EventBus.getDefault().postSticky(new PlayPageEvent());
        } else {
            ToastUtils.show(R.string.popup_permission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the request with code 779 posts the same sticky event without checking
        // the permission again.
        if (requestCode == 779) {
            EventBus.getDefault().postSticky(new PlayPageEvent());
        }
    }

    private void updateSongInfo(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        // The seek bar's max is the duration, so updateProgress can pass player positions to it
        // unchanged.
        mSeekBar.setMax((int) songInfo.getDuration());
        mSongName.setText(songInfo.getSongName());
        mTotalTime.setText(formatTime(songInfo.getDuration()));
        // Empty covers and covers containing "http" are handed to loadDiscImage. Anything else is
        // treated as a local image path and decoded at 220 dp; "<unknown>" or a failed decode also
        // fall back to loadDiscImage.
        if (TextUtils.isEmpty(songInfo.getSongCover()) || songInfo.getSongCover().contains("http")) {
            ImageHelper.loadDiscImage(mMusicCover, songInfo.getSongCover(), WindowCreater.dp2px(this, 220), WindowCreater.dp2px(this, 220));
        } else {
            if (!TextUtils.isEmpty(songInfo.getSongCover()) && !songInfo.getSongCover().equals("<unknown>")) {
                Bitmap src = ImageHelper.decodeSampledBitmap(songInfo.getSongCover(), (int) SizeUtil.dp(220), (int) SizeUtil.dp(220));
                if (src != null) {
                    // The decoded bitmap is cropped to a circle before display.
                    mMusicCover.setImageBitmap(ImageHelper.toCircleBitmap(src));
                } else {
                    ImageHelper.loadDiscImage(mMusicCover, songInfo.getSongCover(), WindowCreater.dp2px(this, 220), WindowCreater.dp2px(this, 220));
                }
            } else {
                ImageHelper.loadDiscImage(mMusicCover, songInfo.getSongCover(), WindowCreater.dp2px(this, 220), WindowCreater.dp2px(this, 220));
            }
        }
        // The download icon is shown only for a nonzero channel when downloadStats is not 2 or no
        // location is stored. For example, channel 1 with downloadStats 2 and a non-empty location
        // hides it.
        if (songInfo.channel != 0 && (songInfo.downloadStats != 2 || TextUtils.isEmpty(songInfo.location))) {
            mDownloadIv.setVisibility(View.VISIBLE);
        } else {
            mDownloadIv.setVisibility(View.INVISIBLE);
        }
    }

    private void updateProgress() {
        // The timer can fire after the views are cleared, so it checks for null first.
        if (mSeekBar != null) {
            long progress = MusicManager.get().getProgress();
            long bufferedPosition = MusicManager.get().getBufferedPosition();
            mSeekBar.setProgress((int) progress);
            // The secondary track shows how far the stream has buffered, next to the played
            // position.
            mSeekBar.setSecondaryProgress((int) bufferedPosition);
            mStartTime.setText(formatTime(progress));
        }
    }

    private void initCoverAnimator() {
        // Linear and repeating forever, so the cover makes one full turn every 20 seconds.
        coverAnimator = ObjectAnimator.ofFloat(mMusicCover, "rotation", 0f, 359f);
        coverAnimator.setDuration(20000);
        coverAnimator.setInterpolator(new LinearInterpolator());
        coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    // Cover rotation state: 1 = rotating, 2 = paused, 3 = stopped
    public int animState = 3;

    /**
     * Starts the animation from the stopped state (3), resumes it from paused (2), and does
     * nothing while it is already rotating (1). Exceptions are swallowed.
     */
    private void startRotation() {
        try {
            if (animState == 3) {
                coverAnimator.start();
                animState = 1;
            } else if (animState == 2) {
                coverAnimator.resume();
                animState = 1;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Only a rotating cover is paused, so repeated pause events leave the state at 2.
     */
    private void pauseRotation() {
        try {
            if (animState == 1) {
                coverAnimator.pause();
                animState = 2;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Puts the cover back at 0 degrees and ends the animator, so the next startRotation begins a
     * fresh run. The method uses coverAnimator without a null check, which is why onDestroy calls
     * it before clearing that field.
     */
    private void resetRotation() {
        if (mMusicCover != null) {
            mMusicCover.setRotation(0);
            coverAnimator.end();
            animState = 3;
        }
    }

    @OnClick({R.id.btn_download, R.id.btn_next, R.id.btn_pre, R.id.btn_share, R.id.btn_play_pause})
    public void onViewClicked(View view) {
        // One handler serves all five buttons and chooses its action by view id.
        switch (view.getId()) {
            case R.id.btn_share:
                if (currentSong == null) {
                    return;
                }
                SendUtils.share(this, currentSong.getSongUrl());
                break;
            case R.id.btn_download:
                // A null conversion means there is nothing to download, so the click is ignored.
                MusicBean musicBean = ConverUtils.toMusicBean(currentSong);
                if (musicBean == null) {
                    return;
                }
                // A BD song with no download URL first has its details fetched by id, and the
                // download starts from the asynchronous reply. The return keeps the direct
                // download below from also running.
                if (musicBean.channel == MusicBean.CHANNEL_BD && TextUtils.isEmpty(musicBean.getDownloadUrl())) {
                    HttpManager.create(HttpInterface.class).getBDSongDetail(musicBean.id).enqueue(new Callback<BDSongBean>() {
                        @Override
                        public void onResponse(Call<BDSongBean> call, Response<BDSongBean> response) {
                            // Every one of these checks is needed because songinfo and bitrate are
                            // both read just below.
                            if (response.isSuccessful() && response.body() != null && response.body().songinfo != null && response.body().bitrate != null) {
                                MusicBean mb = new MusicBean();
                                mb.id = response.body().songinfo.song_id;
                                mb.channel = MusicBean.CHANNEL_BD;
                                mb.setTitle(response.body().songinfo.title);
                                mb.setArtistName(response.body().songinfo.author);
                                mb.setDownloadUrl(response.body().bitrate.file_link);
                                // The same file link serves as both the listen and the download
                                // URL.
                                mb.setListenUrl(response.body().bitrate.file_link);
                                mb.setImage(response.body().songinfo.pic_small);
                                FileDownloadHelper.getInstance().startDownload(mb);
                            } else {
                                ToastUtils.show("Error");
                            }
                        }

                        @Override
                        public void onFailure(Call<BDSongBean> call, Throwable t) {
                            ToastUtils.show("Error");
                        }
                    });
                    return;
                }
                FileDownloadHelper.getInstance().startDownload(musicBean);
                break;
            case R.id.btn_pre:
                // At either end of the in-order list the player is left alone and a short toast is
                // shown.
                if (MusicManager.get().hasPre()) {
                    MusicManager.get().playPre();
                } else {
                    ToastUtils.showShort("no last song");
                }
                break;
            case R.id.btn_next:
                if (MusicManager.get().hasNext()) {
                    MusicManager.get().playNext();
                } else {
                    ToastUtils.showShort("no next song");
                }
                break;
            case R.id.btn_play_pause:
                if (MusicManager.isPlaying()) {
                    MusicManager.get().pauseMusic();
                } else {
                    MusicManager.get().resumeMusic();
                }
                break;
        }
    }

    /**
     * Receives the player's events and keeps the screen in step. Each view update is skipped once
     * the bindings have set the views to null.
     */
    OnPlayerEventListener playerListener = new OnPlayerEventListener() {
        @Override
        public void onMusicSwitch(SongInfo music) {
            if (mBtnPlayPause != null) {
                // Updating currentSong makes share and download act on the new track. The spinner
                // stays visible until onAsyncLoading for local music or onError hides it.
                currentSong = music;
                mBtnPlayPause.setImageResource(R.drawable.ic_play);
                updateSongInfo(music);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlayerStart() {
            if (mBtnPlayPause != null) {
                mBtnPlayPause.setImageResource(R.drawable.ic_pause);
                if (timerTaskManager != null) {
                    // Starts the periodic updateProgress calls.
                    timerTaskManager.scheduleSeekBarUpdate();
                }
                startRotation();
                if (rotationAnimator != null) {
                    rotationAnimator.start();
                }
            }
        }

        @Override
        public void onPlayerPause() {
            if (mBtnPlayPause != null) {
                mBtnPlayPause.setImageResource(R.drawable.ic_play);
                if (timerTaskManager != null) {
                    timerTaskManager.stopSeekBarUpdate();
                }
                pauseRotation();
                if (rotationAnimator != null) {
                    // Reversing and then ending at once leaves the needle at its start value, -30
                    // degrees, immediately, with no visible swing back.
                    rotationAnimator.reverse();
                    rotationAnimator.end();
                }
            }
        }

        @Override
        public void onPlayerStop() {

        }

        @Override
        public void onPlayCompletion() {
            if (mBtnPlayPause != null) {
                if (timerTaskManager != null) {
                    timerTaskManager.stopSeekBarUpdate();
                }
                mBtnPlayPause.setImageResource(R.drawable.ic_play);
                // On completion the seek bar, elapsed time and cover angle all go back to zero.
                mSeekBar.setProgress(0);
                mStartTime.setText("00:00");
                resetRotation();
            }
        }

        @Override
        public void onError(String errorMsg) {
            // A null or empty message is shown as an empty suffix.
            ToastUtils.show("playing music error: " + (TextUtils.isEmpty(errorMsg) ? "" : errorMsg));
            resetRotation();
            // Hides the spinner and enables the controls so the user can pick another song after
            // the failure.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                enableControls();
            }
        }

        @Override
        public void onAsyncLoading(boolean isLocalMusic) {
            // Local music also hides the spinner and enables the controls. In every case the total
            // time and seek bar max are taken from the player's duration.
            if (mTotalTime != null) {
                if (!isLocalMusic) {
                    mTotalTime.setText(formatTime(MusicManager.get().getDuration()));
                    mSeekBar.setMax(MusicManager.get().getDuration());
                }
                if (isLocalMusic) {
                    progressBar.setVisibility(View.GONE);
                    enableControls();
                }
                mTotalTime.setText(formatTime(MusicManager.get().getDuration()));
                mSeekBar.setMax(MusicManager.get().getDuration());
            }

        }
    };


    /**
     * Turns milliseconds into mm:ss with no hour field. For example, 125000 gives minute 2 and
     * second 5, so "02:05"; 3600000 gives "60:00".
     */
    public static String formatTime(long time) {
        long minute = time / 1000 / 60;
        // This is the remainder within the current minute: 125000 % 60000 = 5000, and 5000 / 1000
        // = 5.
        int second = (int) (time % (1000 * 60)) / 1000;
        String text = "";
        if (minute < 10) {
            text += "";
            text += "0";
        }
        text += minute + ":";
        if (second < 10) {
            text += "0";
        }
        text += Math.round(second);
        return text;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must run before coverAnimator is set to null, since resetRotation calls end() on it.
        resetRotation();
        coverAnimator = null;
        try {
            // timerTaskManager exists only after onFirstResume, so it is null for an activity
            // destroyed before its first resume.
            if (timerTaskManager != null) {
                timerTaskManager.onRemoveUpdateProgressTask();
            }
            MusicManager.get().removePlayerEventListener(playerListener);
        } catch (Throwable e) {
        }
        // The banner created in loadBannerAd is released along with the screen.
        AdmobManager.getInstance().releaseBanner(null);
    }

    /**
     * Shows the banner in adLl once it loads and hides the container after a click. On failure the
     * container stays as it is, and any Throwable during creation is ignored.
     */
    private void loadBannerAd() {
        try {
            if (adLl != null) {
                AdmobManager.getInstance().createBanner(this, 2L, AdmobConstants.admobSpareAdUnitId2, new BannerListener() {
                    @Override
                    public void onBannerLoaded(BaseBanner banner) {
                        if (adLl != null) {
                            adLl.setVisibility(View.VISIBLE);
                            banner.showIn(adLl);
                        }
                    }

                    @Override
                    public void onBannerFailed(BaseBanner banner, Object error) {
                    }

                    @Override
                    public void onBannerClicked(BaseBanner banner) {
                        if (adLl != null) {
                            adLl.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }
}
