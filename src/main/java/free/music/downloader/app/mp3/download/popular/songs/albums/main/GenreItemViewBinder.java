/*
 * Shows a GenreItem as one home-list row: a fixed "Genre:" heading over a three-column grid of
 * genre entries. onCreateViewHolder and onBindViewHolder only forward to createViewHolder and
 * bindGenreItem, so a subclass can override those two instead. Tapping an entry opens
 * MusicListsActivity for that entry's title.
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

public class GenreItemViewBinder extends ItemViewBinder<GenreItem, GenreItemViewBinder.ViewHolder> {

    /**
     * Replaced by a new GenreAdapter on every bind, so it holds the adapter from the latest bind
     * only.
     */
    GenreAdapter adapter;

    @Override
    protected void onBindViewHolder(@NonNull GenreItemViewBinder.ViewHolder holder, @NonNull GenreItem item) {
        bindGenreItem(holder, item);
    }

    @NonNull
    @Override
    protected GenreItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView moreView;
        private RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            moreView = itemView.findViewById(R.id.more_tv);
            recyclerView = itemView.findViewById(R.id.rv);
        }
    }

    @NonNull
    protected GenreItemViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Reuses the item_recommend_item row layout; false leaves attaching to the RecyclerView,
        // which adds the row itself.
        View root = inflater.inflate(R.layout.item_recommend_item, parent, false);
        return new GenreItemViewBinder.ViewHolder(root);
    }

    protected void bindGenreItem(@NonNull final GenreItemViewBinder.ViewHolder holder, @NonNull final GenreItem item) {
        holder.titleView.setText("Genre:");
        // The layout's more view is hidden for genre rows.
        holder.moreView.setVisibility(View.GONE);
        // A new grid manager and adapter are set on every bind, so a recycled holder shows only
        // the current item's entries; change animations are turned off to avoid cross-fades on
        // updates.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(),3));
        ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new GenreAdapter(holder.itemView.getContext(), item.list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on GenreAdapter having set the clicked view's tag to its GenreBean; the
                // cast throws if the tag holds anything else.
                GenreItem.GenreBean bean = (GenreItem.GenreBean)v.getTag();
                // Passes 4 and the bean's title as MusicListsActivity's start arguments.
                MusicListsActivity.start(v.getContext(),4,bean.title);
            }
        });
        holder.recyclerView.setAdapter(adapter);
    }
}
