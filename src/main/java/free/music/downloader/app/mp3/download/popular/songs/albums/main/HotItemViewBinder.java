/*
 * Renders a HotItem as an auto-scrolling banner of songs. bindHotItem hands the song list to the
 * MZBannerView along with a creator that makes one BannerViewHolder per page; each holder inflates
 * its page, shows the title and loads the cover into two image views. Tapping a page starts
 * PlayingActivity with the whole list and the tapped index, and logs a play event.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import free.music.downloader.app.mp3.download.popular.songs.albums.FbEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.PlayingActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

import me.drakeet.multitype.ItemViewBinder;

public class HotItemViewBinder extends ItemViewBinder<HotItem, HotItemViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull HotItemViewBinder.ViewHolder holder, @NonNull HotItem item) {
        bindHotItem(holder, item);
    }

    @NonNull
    @Override
    protected HotItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private MZBannerView bannerView;

        ViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.banner);
        }
    }

    /**
     * One banner page; createView fills the view fields that onBind writes to, so it must run
     * first.
     */
    class BannerViewHolder implements MZViewHolder<MusicBean> {

        private ImageView bannerImage;
        private ImageView bgImage;
        // Picasso holds its target weakly, so the holder keeps the one in flight.
        private com.squareup.picasso.Target target;

        TextView titleView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the layout root's own layout_ parameters are
            // ignored.
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            bannerImage = view.findViewById(R.id.banner_image);
            bgImage = view.findViewById(R.id.bg_image);
            titleView = view.findViewById(R.id.title_tv);
            return view;
        }

        @Override
        public void onBind(Context context, int position, MusicBean bindModel) {
            titleView.setText(bindModel.title);
            try {
                // No request is made for an empty image URL, leaving both image views as they
                // were.
                if(!TextUtils.isEmpty(bindModel.image)) {
                    Picasso.with(context).load(bindModel.image).placeholder(R.drawable.icon_default_music).
                            error(R.drawable.icon_default_music).into(target = new com.squareup.picasso.Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            bannerImage.setImageBitmap(bitmap);
                            bgImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                }
            } catch (Throwable e) {

            }
        }
    }

    @NonNull
    protected HotItemViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hot_item, parent, false);
        return new HotItemViewBinder.ViewHolder(root);
    }

    protected void bindHotItem(@NonNull final HotItemViewBinder.ViewHolder holder, @NonNull final HotItem item) {
        // 设置数据
        holder.bannerView.setPages(item.list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // 设置监听
        holder.bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // Hands PlayingActivity the whole list with the tapped index i, then logs the play
                // as "online".
                PlayingActivity.start(view.getContext(),item.list,i);
                FbEvent.logPlay("online");
            }
        });
        // Sets a delay of 2000 between pages, then start begins automatic paging; both run on
        // every bind.
        holder.bannerView.setDelayedTime(2000);
        holder.bannerView.start();
    }
}
