/*
 * Shows a paged list of Jamendo tracks chosen by two intent extras: "from" picks the query and
 * "obj" supplies its argument (chart order, artist id or tag) and sometimes the title.
 * initSavedState reads the extras, bindViews sets the title and wires videoAdapter to musicList,
 * onFirstResume loads the first page, and reaching the bottom of the list loads the next one. Each
 * load cancels the pending call, requests 20 tracks at the current offset, turns the results into
 * MusicBean entries in musicList and moves offset on by 20. A failed or rejected response shows
 * the error state and an "Error" toast.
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

import base.BaseActivity;
import base.util.Timeutils;

import butterknife.BindView;

import com.android.support.ad.AdmobManager;
import com.android.support.link.Facebook;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ResultBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpInterface;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter.VideoAdapter;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicListsActivity extends BaseActivity {

    /**
     * Filled by MusicListsActivity_ViewBinding from the layout returned by getLayoutId.
     */
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Index of the first track of the next page: 0 before any load, then 20, 40 and so on after
     * each successful page; 0 also means the next response replaces the list instead of extending
     * it.
     */
    private int offset = 0;

    VideoAdapter videoAdapter;

    /**
     * Backing list handed to videoAdapter; it is only changed in place, so the adapter keeps
     * seeing it after notifyDataSetChanged.
     */
    private ArrayList<MusicBean> musicList = new ArrayList<>();

    /**
     * Replaced by the "obj" extra in initSavedState; used as the chart order, artist id, tag or
     * title depending on sourceType.
     */
    private String objExtra = "";
    /**
     * 0 and 1 are the top-downloaded and top-listened charts, 2 is songs by artist id, 3 loads
     * nothing, 4 and 5 are tag queries; any other value sets the title but makes no request.
     */
    private int sourceType = 0;

    /**
     * Latest call in flight, kept so a newer load or onDestroy can cancel it.
     */
    Call<ResultBean> request;

    /**
     * NEW_TASK is added only when the context is not an Activity, because the platform requires it
     * when starting an activity from such a context. For example TopDownloadItemViewBinder passes
     * (context, 0, "downloads_week").
     */
    public static void start(Context context, int from, String obj) {
        Intent intent = new Intent(context, MusicListsActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("obj", obj);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initSavedState(Bundle savedInstanceState) {
        super.initSavedState(savedInstanceState);
        // Defaults to 0, the top-downloaded chart, when the extra is missing.
        sourceType = getIntent().getIntExtra("from", 0);
        objExtra = getIntent().getStringExtra("obj");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        String title = "";
        // Only the two charts get fixed titles; for example from 5 with obj "rock" gives the title
        // "rock".
        if (sourceType == 0) {
            title = "Top Downloaded";
        } else if (sourceType == 1) {
            title = "Top Listened";
        } else {
            title = objExtra;
        }
        resetState();
        setTitle(title);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        videoAdapter = new VideoAdapter(this, musicList, null);
        rv.setAdapter(videoAdapter);
        // Scrolling down to the end of the list asks for the next page.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMusicList();
                }
            }
        });
    }

    @Override
    protected void onFirstResume() {
        // The first page waits for the first resume, after bindViews has created the adapter that
        // the callbacks notify.
        loadMusicList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadMusicList() {
        // Keeps at most one request outstanding, so responses cannot append the same offset twice.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        showLoading();
        // For the charts objExtra is the order argument, such as "downloads_week" or
        // "listens_week", sent with the config's jid, a limit of 20 and the current offset.
        if (sourceType == 0 || sourceType == 1) {
            request = HttpManager.createJamendoService(HttpInterface.class)
                    .getDataTop(Facebook.getInstance().config.jid, 20, offset, objExtra);
            request.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    // A response counts only with an HTTP success, a body, and a Jamendo header
                    // code of 0; everything else takes the error branch.
                    if (response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0) {
                        // The first page replaces any old entries; later pages append after them.
                        if (offset == 0) {
                            musicList.clear();
                        }
                        // Each result becomes a MusicBean marked CHANNEL_JAMENDO, with its
                        // duration turned into display text by Timeutils.formatDuration.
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
                        videoAdapter.notifyDataSetChanged();
                        // Moves by the requested page size, not by the number of results returned;
                        // after three pages offset is 60.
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
        } else if (sourceType == 2) {
            // objExtra must hold a numeric artist id here; Long.valueOf throws
            // NumberFormatException otherwise. The response is handled exactly as in the chart
            // branch.
            request = HttpManager.createJamendoService(HttpInterface.class)
                    .getPopularSongsByArtistId(Facebook.getInstance().config.jid, Long.valueOf(objExtra), 20, offset);
            request.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0) {
                        if (offset == 0) {
                            musicList.clear();
                        }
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
                        videoAdapter.notifyDataSetChanged();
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
        } else if (sourceType == 3) {
            // nothing is loaded for this source type
        } else if (sourceType == 4 || sourceType == 5) {
            // The tag is sent lowercased with a page size of 20; type 5 comes from
            // InstrumentItemViewBinder with a genre title. Response handling matches the other
            // branches.
            request = HttpManager.createJamendoService(HttpInterface.class)
                    .getTracksByTags(Facebook.getInstance().config.jid, objExtra.toLowerCase(), 20, offset);
            request.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0) {
                        if (offset == 0) {
                            musicList.clear();
                        }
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
                        videoAdapter.notifyDataSetChanged();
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdmobManager.getInstance().showPrimaryLoading(null);
        // Cancels any call still in flight so its callback does not update a destroyed activity.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the RecyclerView with id rv that the view binding looks up.
        return R.layout.activity_common_list;
    }
}
