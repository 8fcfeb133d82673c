/*
 * Renders a TopDownloadItem as a titled home section with one sideways-scrolling row of tracks
 * from item.list through HomeTrackAdapter. The "more" link opens MusicListsActivity with type 0
 * and the order "downloads_week". Tapping a track opens PlayingActivity with the whole list and
 * the tapped index, then logs an "online" play event. Each bind builds a new layout manager,
 * adapter and listeners for the holder.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import free.music.downloader.app.mp3.download.popular.songs.albums.FbEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.PlayingActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter.HomeTrackAdapter;

import me.drakeet.multitype.ItemViewBinder;

public class TopDownloadItemViewBinder extends ItemViewBinder<TopDownloadItem, TopDownloadItemViewBinder.ViewHolder> {

    /**
     * Replaced on every bind, so it refers only to the adapter of the most recently bound holder.
     */
    HomeTrackAdapter trackAdapter;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopDownloadItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_recommend_item, parent, false);
        return new ViewHolder(root);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull TopDownloadItem item) {
        holder.titleText.setText("Top Downloaded:");
        // The item is stored as the link's tag, though the listener below does not read it.
        holder.moreText.setTag(item);
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 makes MusicListsActivity title the page "Top Downloaded" and pass
                // "downloads_week" as the chart order.
                MusicListsActivity.start(v.getContext(), 0, "downloads_week");
            }
        });
        // Span count 1 with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.itemView.getContext(), 1);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.recycler.setLayoutManager(gridLayoutManager);
        ((SimpleItemAnimator) holder.recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        trackAdapter = new HomeTrackAdapter(holder.itemView.getContext(), item.list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on HomeTrackAdapter setting each track view's tag to its Integer
                // position; another tag type makes the unboxing cast throw.
                int position = (int) v.getTag();
                // The listener captures this bind's item, so it opens the list that was bound to
                // this holder.
                PlayingActivity.start(v.getContext(), item.list, position);
                FbEvent.logPlay("online");
            }
        });
        holder.recycler.setAdapter(trackAdapter);
    }

    /**
     * Caches the title, "more" and inner list views looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText, moreText;
        private RecyclerView recycler;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
            moreText = itemView.findViewById(R.id.more_tv);
            recycler = itemView.findViewById(R.id.rv);
        }
    }
}
