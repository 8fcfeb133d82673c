/*
 * Renders an InstrumentItem as a titled home section whose inner RecyclerView shows item.list in a
 * three-column grid through GenreAdapter, with the "more" link hidden. onCreateViewHolder inflates
 * the shared item_recommend_item layout. Each bind builds a new layout manager and adapter.
 * Tapping a cell opens MusicListsActivity with source type 5 and the cell's lowercased title,
 * which that activity uses as a tag query.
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

import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter.GenreAdapter;

import me.drakeet.multitype.ItemViewBinder;

public class InstrumentItemViewBinder extends ItemViewBinder<InstrumentItem, InstrumentItemViewBinder.ViewHolder> {

    /**
     * Replaced on every bind, so it only refers to the adapter of the most recently bound holder.
     */
    GenreAdapter genreAdapter;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InstrumentItem item) {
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

    protected void bindItem(@NonNull ViewHolder holder, @NonNull InstrumentItem item) {
        holder.titleText.setText("Instrument:");
        // This section has no list page of its own to open, so the link is removed rather than
        // given a listener.
        holder.moreText.setVisibility(View.GONE);
        // Span count 3 with the default vertical orientation lays the genre cells out three per
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.itemView.getContext(), 3);
        holder.recycler.setLayoutManager(gridLayoutManager);
        ((SimpleItemAnimator) holder.recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // The click listener depends on GenreAdapter setting each cell's tag to its
        // GenreItem.GenreBean; any other tag type makes the cast throw.
        genreAdapter = new GenreAdapter(holder.itemView.getContext(), item.list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenreItem.GenreBean bean = (GenreItem.GenreBean) v.getTag();
                // Type 5 selects the tag query in MusicListsActivity, and the title also becomes
                // that screen's heading; for example "Piano" is sent as "piano".
                MusicListsActivity.start(v.getContext(), 5, bean.title.toLowerCase());
            }
        });
        holder.recycler.setAdapter(genreAdapter);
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
