/*
 * Lists genres or instruments from a caller's ArrayList of GenreItem.GenreBean. Each item_genre
 * cell shows the title and a drawable taken from the bean's resource id. It carries the bean as
 * its tag, so one shared click listener can tell which entry was tapped.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.GenreItem;

import java.util.ArrayList;

/**
 * A cell per genre or instrument: its art and name. Each cell carries its GenreBean as the tag
 * and reports taps to the caller's listener.
 */
public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.ViewHolder> {

    private Context context;
    private ArrayList<GenreItem.GenreBean> items;
    private View.OnClickListener listener;

    public GenreAdapter(Context context, ArrayList<GenreItem.GenreBean> items, View.OnClickListener listener) {
        this.context = context;
        // The caller's list itself is kept, so its changes appear only after the adapter is
        // notified.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the cell to parent.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_genre, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GenreItem.GenreBean bean = items.get(position);
        holder.titleTv.setText(bean.title);
        // resource is a drawable id set straight on the view, with no loading from bean data as in
        // the artist cells.
        holder.imageIv.setImageResource(bean.resource);
        // Redone on each bind so a recycled cell never keeps the genre it showed before.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        TextView titleTv;

        ViewHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.image_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
        }
    }
}
