/*
 * Shows one artist's popular songs. start() puts an ArtistBean in the intent, and initSavedState
 * reads it back. bindViews then wires a list adapter over musicList, and onFirstResume starts
 * loadSongs and loads the artist image. loadSongs asks for a page of 20 songs by artist id at the
 * current offset, turns each result into a MusicBean in the shared musicList, and refreshes the
 * adapter. The play button hands that same list to PlayingActivity. The one pending Call sits in a
 * field so that a new load or onDestroy can cancel it.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;
import base.util.ImageHelper;
import base.util.Timeutils;

import butterknife.BindView;

import com.android.support.link.Facebook;

import free.music.downloader.app.mp3.download.popular.songs.albums.FbEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.PlayingActivity;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ArtistBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ResultBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpInterface;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter.VideoAdapter;
import free.music.downloader.app.mp3.download.popular.songs.albums.popup.WindowCreater;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ActDetailsActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.image_iv)
    ImageView imageIv;
    @BindView(R.id.play_iv)
    ImageView playIv;
    VideoAdapter adapter;
    /**
     * Holds the single in-flight request; loadSongs replaces it and onDestroy cancels it.
     */
    Call<ResultBean> call;

    private ArtistBean artist;
    /**
     * Paging offset sent with each request. It is 0 until the first successful page, which is what
     * makes onResponse clear the list, and then it moves on by the page size of 20.
     */
    private int offset = 0;
    /**
     * The adapter and the play button share this list object, so filling it is what puts rows on
     * screen and songs in the player queue.
     */
    private ArrayList<MusicBean> musicList = new ArrayList<>();

    /**
     * A context that is not an Activity has no task to join, so startActivity needs
     * FLAG_ACTIVITY_NEW_TASK or it throws.
     */
    public static void start(Context context, ArtistBean bean) {
        Intent intent = new Intent(context, ActDetailsActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artist_detail;
    }

    @Override
    protected void initSavedState(Bundle savedInstanceState) {
        super.initSavedState(savedInstanceState);
        // Reads the bean stored by start() under the key "bean"; the result is null if the
        // activity was launched without it.
        artist = (ArtistBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        resetState();
        // Needs artist to be set already; a missing extra fails here with a NullPointerException.
        // The cast below turns off the change cross-fade, and it assumes the default
        // SimpleItemAnimator is in place.
        setTitle(artist.name);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Passing musicList itself, not a copy, lets onResponse refresh rows with just
        // notifyDataSetChanged.
        adapter = new VideoAdapter(this, musicList, null);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback at index 0 of whatever musicList holds when tapped, which may be
                // empty if no page has loaded yet.
                PlayingActivity.start(v.getContext(), musicList, 0);
                FbEvent.logPlay("online");
            }
        });
    }

    @Override
    protected void onFirstResume() {
        loadSongs();
        try {
            // Requests a 60 dp square image, converted to pixels for this screen's density.
            ImageHelper.loadImage(imageIv, artist.image, WindowCreater.dpToPx(this, 60.0F), WindowCreater.dpToPx(this, 60.0F));
        } catch (Throwable e) {
            // image loading failures are ignored
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the item still goes to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadSongs() {
        // Cancels any earlier request so that only the newest one updates the list.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        showLoading();
        // Asks for 20 songs starting at offset for this artist's numeric id.
        call = HttpManager.createJamendoService(HttpInterface.class).getPopularSongsByArtistId(Facebook.getInstance().config.jid, Integer.valueOf(artist.id).intValue(), 20, offset);
        call.enqueue(new retrofit2.Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                // Counts as success only for an HTTP 2xx reply with a body whose header code is 0;
                // anything else takes the error branch.
                if (response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0) {
                    if (offset == 0) {
                        musicList.clear();
                    }
                    // An empty page still counts as success: the list stays empty, the offset
                    // still moves on, and content is shown.
                    if (response.body().results.size() > 0) {
                        for (int i = 0; i < response.body().results.size(); i++) {
                            MusicBean bean = new MusicBean();
                            bean.channel = MusicBean.CHANNEL_JAMENDO;
                            bean.id = response.body().results.get(i).id;
                            bean.setTitle(response.body().results.get(i).name);
                            bean.setArtistName(response.body().results.get(i).artist_name);
                            bean.setDurationstr(Timeutils.formatDuration(response.body().results.get(i).duration));
                            bean.setDownloadUrl(response.body().results.get(i).audiodownload);
                            bean.setListenUrl(response.body().results.get(i).audio);
                            bean.setImage(response.body().results.get(i).image);
                            musicList.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // For example, after the first page (songs 1–20) the offset is 20, so the next
                    // request would start at the 21st song and append instead of clearing.
                    offset += 20;
                    showContent();
                } else {
                    showError();
                    ToastUtils.showToast("Error");
                }

            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                showError();
                ToastUtils.showToast("Error");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request still running when the screen goes away.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
