/*
 * Shows the recent downloads as a list and lets the user open playback or delete an entry. Every
 * call reads the list afresh from FileDownloadHelper's singleton instead of keeping a copy, so the
 * count and each row follow whatever that list holds at the moment. Binding fills title, artist,
 * cover, duration and a status area from each MusicBean. Deleting goes through a confirmation
 * dialog, then removes the song, refreshes the list and saves the history; binding errors are
 * swallowed, leaving the row as it was.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.download;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.ImageHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import free.music.downloader.app.mp3.download.popular.songs.albums.App;
import free.music.downloader.app.mp3.download.popular.songs.albums.Constants;
import free.music.downloader.app.mp3.download.popular.songs.albums.FbEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.FileDownloadHelper;
import free.music.downloader.app.mp3.download.popular.songs.albums.PlayingActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.popup.WindowCreater;

public class DownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    public DownAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the row still gets the
        // parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Indexes the shared list by position. If the list shrank since getItemCount ran, get
            // throws and the outer catch leaves the row unchanged.
            MusicBean musicBean = FileDownloadHelper.getInstance().getRecentDownloads().get(position);
            // A null entry returns early, so a recycled row keeps the texts and listeners from its
            // previous binding.
            if (musicBean == null) {
                return;
            }
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.itemName.setText(musicBean.getTitle());
            myViewHolder.itemArtist.setText(musicBean.getArtistName());

            // Only a non-empty image string is loaded, at 60 dp square converted to pixels. A load
            // failure is swallowed so the rest of the row still binds.
            if (!TextUtils.isEmpty(musicBean.getImage())) {
                try {
                    ImageHelper.loadImage(myViewHolder.itemIcon, musicBean.getImage(), WindowCreater.dpToPx(activity, 60.0f), WindowCreater.dpToPx(activity, 60.0f));
                } catch (Throwable throwable) {}
            }
            //显示是否显示时长或者是否保存搜过之后的下载状态
            if (!TextUtils.isEmpty(musicBean.getDurationstr())) {
                myViewHolder.durationTv.setText(musicBean.getDurationstr());
                myViewHolder.durationTv.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so rows without a duration keep no empty space for
                // it.
                myViewHolder.durationTv.setVisibility(View.GONE);
            }

            // The click handler reads the index back from this tag. The tag is rewritten on each
            // bind, so a recycled row opens the song it now shows.
            myViewHolder.itemView.setTag(position);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // Opens the player with the whole recent list and the tapped index, then logs
                    // an offline play event.
                    PlayingActivity.start(activity, FileDownloadHelper.getInstance().getRecentDownloads(), pos);
                    FbEvent.logPlay("offline");
                }
            });

            // 2 shows "Success" and 3 shows "Error", each hiding the bar. Any other value, for
            // example 0 with progress 40, hides the text and shows the bar at 40.
            if (musicBean.downloadStats == 2) {
                myViewHolder.itemResult.setText("Success");
                myViewHolder.itemResult.setVisibility(View.VISIBLE);
                myViewHolder.itemProgressBar.setVisibility(View.GONE);
            } else if (musicBean.downloadStats == 3) {
                myViewHolder.itemResult.setText("Error");
                myViewHolder.itemResult.setVisibility(View.VISIBLE);
                myViewHolder.itemProgressBar.setVisibility(View.GONE);
            } else {
                myViewHolder.itemResult.setVisibility(View.GONE);
                myViewHolder.itemProgressBar.setVisibility(View.VISIBLE);
                myViewHolder.itemProgressBar.setProgress(musicBean.progress);
            }
            // Checked after the status branch so a local file overrides it. The bar becomes
            // INVISIBLE rather than GONE, so the row keeps its space.
            if (musicBean.isLocal) {
                myViewHolder.itemResult.setVisibility(View.GONE);
                myViewHolder.itemProgressBar.setVisibility(View.INVISIBLE);
            }
            // The bean itself rides on the delete button, so the dialog acts on the song this row
            // shows at click time, not on a position that may have shifted.
            myViewHolder.itemDelete.setTag(musicBean);
            // A resource id serves as a second tag key, so the row view sits beside the bean
            // without overwriting it.
            myViewHolder.itemDelete.setTag(R.string.app_name, myViewHolder.itemView);
            myViewHolder.itemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicBean musicBean = (MusicBean) v.getTag();
                    View itemView = (View) v.getTag(R.string.app_name);

                    try {
                        new MaterialDialog.Builder(v.getContext())
                                .backgroundColor(App.getInstance().getResources().getColor(R.color.colorPrimary))
                                .titleColor(App.getInstance().getResources().getColor(R.color.colorAccent1))
                                .title(R.string.delete_dialog_title)
                                .dividerColorRes(R.color.colorPrimary)
                                .positiveColorRes(R.color.colorAccent1)
                                .negativeColorRes(R.color.dark_gray)
                                .content(String.format(App.getInstance().getString(R.string.delete_dialog_content), musicBean.title))
                                .contentGravity(GravityEnum.START)
                                .positiveText(R.string.delete_dialog_ok)
                                .negativeText(R.string.delete_dialog_cancle)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The removal runs 100 ms later on this thread's looper,
                                        // which is the main thread because it is reached from a
                                        // click.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Removal comes first so notifyDataSetChanged sees
                                                // the shorter list. The history is then saved from
                                                // the helper's updated state.
                                                FileDownloadHelper.getInstance().removeDownload(musicBean);
                                                notifyDataSetChanged();
                                                Constants.saveDownloadHistory(FileDownloadHelper.getInstance().getDownloadHistory());
                                            }
                                        }, 100);
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .show();
                    } catch (Throwable ignored) {
                    }

                }
            });
        } catch (Throwable throwable) {

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the helper has no list yet, so the adapter renders nothing instead of
        // failing.
        return FileDownloadHelper.getInstance().getRecentDownloads() == null ? 0 : FileDownloadHelper.getInstance().getRecentDownloads().size();
    }

    /**
     * Row view holder. ButterKnife.bind fills the annotated fields through the matching
     * ViewBinding class, which throws if any id is missing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_icon)
        ImageView itemIcon;
        @BindView(R.id.title_tv)
        TextView itemName;
        @BindView(R.id.artist_tv)
        TextView itemArtist;
        @BindView(R.id.result_tv)
        TextView itemResult;
        @BindView(R.id.item_del)
        ImageView itemDelete;
        @BindView(R.id.pb)
        BGAProgressBar itemProgressBar;
        @BindView(R.id.duration_tv)
        TextView durationTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
