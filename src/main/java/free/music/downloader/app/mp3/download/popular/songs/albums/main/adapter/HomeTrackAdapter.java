/*
 * Binds each MusicBean to an item_home_track cell showing its title, its artist and a cover loaded
 * by ImageHelper at 104dp square. The list is held by reference, so getItemCount reads its size at
 * each call, and a null list gives no cells. One click listener serves every cell; it tells cells
 * apart only by the Integer tag that onBindViewHolder sets.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.ImageHelper;
import base.util.SizeUtil;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.util.ArrayList;

/**
 * A cell per track in a home section. Each cell carries its position as an Integer tag and
 * reports taps to the caller's listener.
 */
public class HomeTrackAdapter extends RecyclerView.Adapter<HomeTrackAdapter.ViewHolder> {

    private Context context;
    private ArrayList<MusicBean> items;
    /**
     * Shared by all cells and never wrapped, so the View it receives is the cell's itemView and
     * the tapped row is its tag.
     */
    private View.OnClickListener listener;

    public HomeTrackAdapter(Context context, ArrayList<MusicBean> items, View.OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context; attachToRoot is false because RecyclerView adds
        // the cell to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_track, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicBean bean = items.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.artistTv.setText(bean.getArtistName());
        ImageHelper.loadImage(holder.imageIv, bean.getImage(), (int) SizeUtil.dp(104), (int) SizeUtil.dp(104));
        // A recycled holder gets a new tag on every bind, so a cell reused at position 5 carries 5
        // and not its earlier index.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        TextView titleTv;
        TextView artistTv;

        ViewHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.image_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            artistTv = itemView.findViewById(R.id.artist_tv);
        }
    }
}
