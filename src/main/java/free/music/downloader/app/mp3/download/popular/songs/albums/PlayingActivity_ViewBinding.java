/*
 * Connects PlayingActivity's view fields to views found in the source layout and sends clicks on
 * the five buttons to its single onViewClicked handler. A missing view or a view of the wrong type
 * makes the constructor throw. unbind reverses all of this once, clearing the fields and click
 * listeners, and a second call throws.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlayingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared.
   */
  private PlayingActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View playPauseView;

  private View nextView;

  private View preView;

  private View downloadView;

  private View shareView;

  @UiThread
  public PlayingActivity_ViewBinding(PlayingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the id is missing or the
    // view has the wrong type.
    target.adLl = Utils.findRequiredViewAsType(source, R.id.ad_ll, "field 'adLl'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.mMusicCover = Utils.findRequiredViewAsType(source, R.id.music_cover, "field 'mMusicCover'", CircleImageView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBar_layout, "field 'seekBarLayout'", RelativeLayout.class);
    // The view is looked up once, cast into the field and kept for unbind, and then gets the
    // shared click listener.
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'mBtnPlayPause' and method 'onViewClicked'");
    target.mBtnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'mBtnPlayPause'", ImageView.class);
    playPauseView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has finished
    // dispatching, so a double tap does not, for example, skip two songs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNeedleIv = Utils.findRequiredViewAsType(source, R.id.needle_iv, "field 'mNeedleIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'mDownloadIv' and method 'onViewClicked'");
    target.mDownloadIv = Utils.castView(view, R.id.btn_download, "field 'mDownloadIv'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The share button has no field and only receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayingActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's null checks on these fields skip every view update, including
    // those from player callbacks that arrive later.
    target.adLl = null;
    target.progressBar = null;
    target.mMusicCover = null;
    target.mSongName = null;
    target.mSeekBar = null;
    target.mStartTime = null;
    target.mTotalTime = null;
    target.seekBarLayout = null;
    target.mBtnPlayPause = null;
    target.btnPre = null;
    target.btnNext = null;
    target.mNeedleIv = null;
    target.mDownloadIv = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through
    // their click handlers.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    preView.setOnClickListener(null);
    preView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
