/*
 * Binds MusicBean rows of item_video: title, artist, an optional duration and a 52dp cover.
 * Tapping a row starts PlayingActivity with the whole list and the row index read back from the
 * tag, then logs a play tagged "online". The download icon shows only when a listener was given at
 * construction, so it is on or off for every row alike. Each bind installs new click listeners, so
 * a recycled holder acts on the bean it was last bound to.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.ImageHelper;
import base.util.SizeUtil;

import free.music.downloader.app.mp3.download.popular.songs.albums.FbEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.PlayingActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.util.ArrayList;

/**
 * A row per track. Tapping a row plays the list from that row; the download button hands the
 * track to the listener and is hidden when there is none. The caller's list is kept by reference,
 * so refilling it and notifying updates the rows.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public interface DownloadListener {
        void onDownloadRequested(MusicBean bean);
    }

    private Context context;
    private ArrayList<MusicBean> items;
    private DownloadListener listener;

    public VideoAdapter(Context context, ArrayList<MusicBean> items, DownloadListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the stored context is used only when a tap starts
        // PlayingActivity.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MusicBean bean = items.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.artistTv.setText(bean.getArtistName());
        // Both branches set visibility because a recycled holder keeps the last row's state. A
        // null or empty durationstr sets GONE, so the row gives up the space.
        if (!TextUtils.isEmpty(bean.getDurationstr())) {
            holder.durationTv.setText(bean.getDurationstr());
            holder.durationTv.setVisibility(View.VISIBLE);
        } else {
            holder.durationTv.setVisibility(View.GONE);
        }
        ImageHelper.loadImage(holder.imageIv, bean.getImage(), (int) SizeUtil.dp(52), (int) SizeUtil.dp(52));

        // Stored as an Integer and unboxed in the click handler below.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's own list, so the player gets the tracks as they are at tap
                // time, starting at this row.
                PlayingActivity.start(context, items, (int) v.getTag());
                FbEvent.logPlay("online");
            }
        });

        // The listener never changes after construction, but visibility is still set on every bind
        // so recycled holders always agree with it.
        if (listener == null) {
            holder.downloadIv.setVisibility(View.GONE);
        } else {
            holder.downloadIv.setVisibility(View.VISIBLE);
            holder.downloadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is the final local from this bind, so the request names the track this
                    // row shows now.
                    listener.onDownloadRequested(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        TextView titleTv;
        TextView artistTv;
        TextView durationTv;
        ImageView downloadIv;

        ViewHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.image_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            artistTv = itemView.findViewById(R.id.artist_tv);
            durationTv = itemView.findViewById(R.id.duration_tv);
            downloadIv = itemView.findViewById(R.id.download_iv);
        }
    }
}
