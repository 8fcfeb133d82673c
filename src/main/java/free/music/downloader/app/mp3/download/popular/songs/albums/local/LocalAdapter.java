/*
 * Shows local songs as rows with title, artist, an optional duration and a thumbnail decoded from
 * the song's image path. The constructor keeps the caller's list reference itself, so the owner
 * can refill that same list and call notifyDataSetChanged to refresh the rows. Tapping a row opens
 * the playing screen with the whole list and that row's position, then logs a play event marked
 * offline.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.local;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.ImageHelper;
import base.util.SizeUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import free.music.downloader.app.mp3.download.popular.songs.albums.FbEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.PlayingActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import java.util.ArrayList;

public class LocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<MusicBean> items = new ArrayList<>();
    private FragmentActivity activity;

    public LocalAdapter(FragmentActivity activity, ArrayList<MusicBean> localList) {
        this.activity = activity;
        items = localList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        final MusicBean item = items.get(position);
        myHolder.titleTv.setText(item.title);
        myHolder.artistTv.setText(item.artistName);
        // durationstr
        if (!TextUtils.isEmpty(item.getDurationstr())) {
            myHolder.durationTv.setText(item.getDurationstr());
            myHolder.durationTv.setVisibility(View.VISIBLE);
        } else {
            myHolder.durationTv.setVisibility(View.GONE);
        }
        // image
        if (TextUtils.isEmpty(item.image) || item.image.equals("<unknown>")) {
            myHolder.imageIv.setImageResource(R.drawable.icon_default_music);
        } else {
            // The image file is decoded synchronously during bind, sampled down to about 60 dp on
            // each side to match the thumbnail.
            Bitmap bitmap = ImageHelper.decodeSampledBitmap(item.image, (int) SizeUtil.dp(60.0F), (int) SizeUtil.dp(60.0F));
            if (bitmap != null) {
                myHolder.imageIv.setImageBitmap(bitmap);
            } else {
                myHolder.imageIv.setImageResource(R.drawable.icon_default_music);
            }
        }
        // The tag is reset on every bind, so a recycled row reports the position it currently
        // shows when tapped.
        myHolder.itemView.setTag(position);
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                PlayingActivity.start(activity, items, pos);
                FbEvent.logPlay("offline");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the list shows empty instead of crashing.
        return items == null ? 0 : items.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, which uses the generated
     * binding class.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_iv)
        ImageView imageIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.artist_tv)
        TextView artistTv;
        @BindView(R.id.duration_tv)
        TextView durationTv;
        @BindView(R.id.play_iv)
        ImageView playIv;
        @BindView(R.id.del_iv)
        ImageView delIv;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
