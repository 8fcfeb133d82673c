/*
 * MultiType binder for an ArtistItem section. Each bind sets the header text, sets the "more" link
 * to open ActListsActivity, and fills a nested 3-column grid of the item's artists, where tapping
 * one opens ActDetailsActivity for it.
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
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ArtistBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter.ArtistAdapter;

import me.drakeet.multitype.ItemViewBinder;

public class ArtistItemViewBinder extends ItemViewBinder<ArtistItem, ArtistItemViewBinder.ViewHolder> {
    /**
     * Replaced on every bind, so it refers to the adapter of the most recently bound section.
     */
    ArtistAdapter adapter;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ArtistItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        final View root = inflater.inflate(R.layout.item_recommend_item, parent, false);
        return new ArtistItemViewBinder.ViewHolder(root);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull ArtistItem item) {

        holder.titleTv.setText("Popular Artist:");
        holder.moreTv.setTag(item);
        holder.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActListsActivity.start(v.getContext());
            }
        });

        // A fresh layout manager and adapter are made on each bind, so a recycled holder never
        // keeps the previous item's list.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
        ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter shares item.list directly; the click handler expects each artist view to
        // carry its ArtistBean as its tag.
        adapter = new ArtistAdapter(holder.itemView.getContext(), item.list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtistBean artistBean = (ArtistBean) v.getTag();
                ActDetailsActivity.start(v.getContext(), artistBean);
            }
        });
        holder.recyclerView.setAdapter(adapter);
    }


    /**
     * Caches the header, the "more" link and the nested grid so that binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView moreTv;
        private RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            moreTv = itemView.findViewById(R.id.more_tv);
            recyclerView = itemView.findViewById(R.id.rv);
        }
    }
}
