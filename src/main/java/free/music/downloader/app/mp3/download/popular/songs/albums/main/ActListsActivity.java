/*
 * Lists popular artists in a 3-column grid. bindViews wires an ArtistAdapter over the shared
 * artists list, where tapping a cell opens ActDetailsActivity for the bean stored in that view's
 * tag. onFirstResume starts loadArtists, which requests 20 artists at the current offset, fills
 * the list and refreshes the adapter. The pending Call is kept so that a new load or onDestroy can
 * cancel it.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MenuItem;
import android.view.View;

import base.BaseActivity;

import butterknife.BindView;

import com.android.support.link.Facebook;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ArtistBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ResultArtistBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpInterface;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter.ArtistAdapter;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ActListsActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    ArtistAdapter adapter;
    Call<ResultArtistBean> call;
    /**
     * Paging offset. It is 0 until the first good page, which is what triggers the clear in
     * onResponse, and each success adds 20.
     */
    private int offset = 0;
    private ArrayList<ArtistBean> artists = new ArrayList<>();

    /**
     * Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK or startActivity throws.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActListsActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        resetState();
        setTitle("All Artists");
        // Three columns per row. The cast that follows turns off change cross-fades and relies on
        // the default SimpleItemAnimator.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ArtistAdapter(this, artists, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must tag each clicked view with its ArtistBean, or this cast fails
                // or passes null on.
                ArtistBean artistBean = (ArtistBean) v.getTag();
                ActDetailsActivity.start(v.getContext(), artistBean);
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    protected void onFirstResume() {
        loadArtists();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadArtists() {
        // Drops any request still in flight so that an older reply cannot overwrite the list.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        showLoading();
        call = HttpManager.createJamendoService(HttpInterface.class).getPopularArtists(Facebook.getInstance().config.jid, 20, offset);
        call.enqueue(new retrofit2.Callback<ResultArtistBean>() {
            @Override
            public void onResponse(Call<ResultArtistBean> call, Response<ResultArtistBean> response) {
                // Success needs HTTP 2xx, a body and a header code of 0.
                if (response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0) {
                    if (offset == 0) {
                        artists.clear();
                    }
                    // Unlike the song screen, results are added as-is with no conversion. For
                    // example, a first page of 20 artists fills cells 1–20 and sets offset to 20.
                    artists.addAll(response.body().results);
                    adapter.notifyDataSetChanged();
                    offset += 20;
                    showContent();
                } else {
                    showError();
                    ToastUtils.showToast("Error");
                }

            }

            @Override
            public void onFailure(Call<ResultArtistBean> call, Throwable t) {
                showError();
                ToastUtils.showToast("Error");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request when the screen is torn down.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
