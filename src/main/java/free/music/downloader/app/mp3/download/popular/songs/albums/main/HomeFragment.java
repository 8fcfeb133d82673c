/*
 * Builds the home screen as a vertical list of sections, each filled by its own network request. A
 * pull to refresh, started automatically the first time the fragment becomes visible, fires four
 * requests at once: hot songs, the week's top downloads, the week's top listens and popular
 * artists. Each successful response is turned into a section item and passed to insertItem, which
 * merges it into baseItems, sorts by each item's postion and copies the result into the adapter's
 * items. The four Call fields let a new refresh or onDestroyView cancel requests still in flight.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import base.BaseFragment;
import base.util.Timeutils;

import butterknife.BindView;

import com.android.support.link.Facebook;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ResultArtistBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.jamendo.ResultBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpInterface;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.home_rv)
    RecyclerView mRecyclerView;
    /**
     * Maps each section item class to its view binder; registered once in bindViews and fed from
     * items.
     */
    MultiTypeAdapter adapter;

    /**
     * Sent as the page argument of every request; nothing in this class changes it, so each
     * refresh asks for page 0.
     */
    private int page = 0;

    /**
     * Created in onFirstVisible; every loader dereferences it, so no load may run before that.
     */
    HttpInterface httpInterface;

    /**
     * Latest hot-songs request, kept so the next refresh or onDestroyView can cancel it.
     */
    Call<ResultBean> hotsCall;

    /**
     * Same role as hotsCall, for the weekly downloads chart.
     */
    Call<ResultBean> downloadsCall;

    /**
     * Same role as hotsCall, for the weekly listens chart.
     */
    Call<ResultBean> listensCall;

    /**
     * Same role as hotsCall, for the popular artists request.
     */
    Call<ResultArtistBean> artistsCall;

    /**
     * The very list handed to the adapter in bindViews; insertItem clears and refills this same
     * instance instead of replacing it, so the adapter keeps seeing current data.
     */
    private Items items = new Items();
    /**
     * Working list of the sections received so far, kept sorted by postion; after each insert,
     * items is refilled from it.
     */
    private ArrayList<BaseItem> baseItems = new ArrayList<>();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void bindViews(@Nullable View view) {
        super.bindViews(view);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Only pull to refresh is used; load more is off and page stays fixed.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new MultiTypeAdapter();
        adapter.register(HotItem.class, new HotItemViewBinder());
        adapter.register(TopDownloadItem.class, new TopDownloadItemViewBinder());
        adapter.register(TopListenItem.class, new TopListenItemViewBinder());
        adapter.register(ArtistItem.class, new ArtistItemViewBinder());
        adapter.setItems(items);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Each refresh restarts all four requests. Every callback calls finishRefresh on the refresh
        // layout, whether it succeeded, got an error code or failed, unless its call was cancelled.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadHots();
                loadDownloadsTop();
                loadListensTop();
                loadPopularArtists();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Order matters: the refresh listener's loaders use httpInterface and autoRefresh starts a
        // refresh, so the interface must exist first.
        httpInterface = HttpManager.create(HttpInterface.class);
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling each pending call makes Retrofit report it through onFailure with isCanceled
        // true, which those callbacks return from early, so no toast or refresh call runs for a
        // view that is gone.
        if (hotsCall != null && !hotsCall.isCanceled()) {
            hotsCall.cancel();
        }
        if (downloadsCall != null && !downloadsCall.isCanceled()) {
            downloadsCall.cancel();
        }
        if (listensCall != null && !listensCall.isCanceled()) {
            listensCall.cancel();
        }
        if (artistsCall != null && !artistsCall.isCanceled()) {
            artistsCall.cancel();
        }
    }

    private void loadHots() {
        // Cancels the previous hot request so an older response does not overwrite the section
        // built by a newer one.
        if (hotsCall != null && !hotsCall.isCanceled()) {
            hotsCall.cancel();
        }
        // Asks for 6 songs on the current page, passing the jid value from the singleton's config.
        hotsCall = httpInterface.getHots(Facebook.getInstance().config.jid, 6, page);
        hotsCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                // Accepted only on HTTP success, a non-null body and a header code of 0; anything
                // else shows an Error toast and leaves the previous hot section in place.
                if (response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0) {
                    HotItem item = new HotItem();
                    item.list.clear();
                    if (response.body().results.size() > 0) {
                        for (int i = 0; i < response.body().results.size(); i++) {
                            // Copies each result into a MusicBean tagged with CHANNEL_JAMENDO;
                            // duration goes through Timeutils.formatDuration to become display
                            // text, and audiodownload and audio become the download and listen
                            // URLs.
                            MusicBean musicBean = new MusicBean();
                            musicBean.channel = MusicBean.CHANNEL_JAMENDO;
                            musicBean.id = response.body().results.get(i).id;
                            musicBean.setTitle(response.body().results.get(i).name);
                            musicBean.setArtistName(response.body().results.get(i).artist_name);
                            musicBean.setDurationstr(Timeutils.formatDuration(response.body().results.get(i).duration));
                            musicBean.setDownloadUrl(response.body().results.get(i).audiodownload);
                            musicBean.setListenUrl(response.body().results.get(i).audio);
                            musicBean.setImage(response.body().results.get(i).image);
                            item.list.add(musicBean);
                        }
                    }
                    // Shuffled so the banner order changes from one refresh to the next.
                    Collections.shuffle(item.list);
                    // An empty result still inserts a section, with an empty list.
                    insertItem(item);
                } else {
                    ToastUtils.show("Error");
                }
                // finishRefresh runs after each of the four responses; the null check covers a
                // response that arrives after the bindings were cleared and this field was set to
                // null.
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                // A cancel from a newer refresh or from onDestroyView ends here silently, leaving
                // the refresh layout untouched.
                if (call.isCanceled()) {
                    return;
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                ToastUtils.show("Error");
            }
        });

    }

    private void loadDownloadsTop() {
        if (downloadsCall != null && !downloadsCall.isCanceled()) {
            downloadsCall.cancel();
        }
        // Same flow as loadHots, but for 10 songs ranked by downloads_week, and the result becomes
        // a TopDownloadItem.
        downloadsCall = httpInterface.getDataTop(Facebook.getInstance().config.jid, 10, page, "downloads_week");
        downloadsCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                // Unlike the other loaders, this check also requires a non-null results list.
                if (response.isSuccessful() && response.body() != null && response.body().results != null && response.body().headers.getCode() == 0) {
                    TopDownloadItem item = new TopDownloadItem();
                    item.list.clear();
                    if (response.body().results.size() > 0) {
                        for (int i = 0; i < response.body().results.size(); i++) {
                            MusicBean musicBean = new MusicBean();
                            musicBean.channel = MusicBean.CHANNEL_JAMENDO;
                            musicBean.id = response.body().results.get(i).id;
                            musicBean.setTitle(response.body().results.get(i).name);
                            musicBean.setArtistName(response.body().results.get(i).artist_name);
                            musicBean.setDurationstr(Timeutils.formatDuration(response.body().results.get(i).duration));
                            musicBean.setDownloadUrl(response.body().results.get(i).audiodownload);
                            musicBean.setListenUrl(response.body().results.get(i).audio);
                            musicBean.setImage(response.body().results.get(i).image);
                            item.list.add(musicBean);
                        }
                    }
                    Collections.shuffle(item.list);
                    insertItem(item);
                } else {
                    ToastUtils.show("Error");
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                ToastUtils.show("Error");
            }
        });
    }

    private void loadListensTop() {
        if (listensCall != null && !listensCall.isCanceled()) {
            listensCall.cancel();
        }
        // Same as loadDownloadsTop except the ranking is listens_week and the result becomes a
        // TopListenItem.
        listensCall = httpInterface.getDataTop(Facebook.getInstance().config.jid, 10, page, "listens_week");
        listensCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                if (response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0) {
                    TopListenItem item = new TopListenItem();
                    item.list.clear();
                    if (response.body().results.size() > 0) {
                        for (int i = 0; i < response.body().results.size(); i++) {
                            MusicBean musicBean = new MusicBean();
                            musicBean.channel = MusicBean.CHANNEL_JAMENDO;
                            musicBean.id = response.body().results.get(i).id;
                            musicBean.setTitle(response.body().results.get(i).name);
                            musicBean.setArtistName(response.body().results.get(i).artist_name);
                            musicBean.setDurationstr(Timeutils.formatDuration(response.body().results.get(i).duration));
                            musicBean.setDownloadUrl(response.body().results.get(i).audiodownload);
                            musicBean.setListenUrl(response.body().results.get(i).audio);
                            musicBean.setImage(response.body().results.get(i).image);
                            item.list.add(musicBean);
                        }
                    }
                    Collections.shuffle(item.list);
                    insertItem(item);
                } else {
                    ToastUtils.show("Error");
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                ToastUtils.show("Error");
            }
        });
    }

    private void loadPopularArtists() {
        if (artistsCall != null && !artistsCall.isCanceled()) {
            artistsCall.cancel();
        }
        // Requests 6 artists; the results are added to the ArtistItem as returned, with no
        // conversion, then shuffled.
        artistsCall = httpInterface.getPopularArtists(Facebook.getInstance().config.jid, 6, page);
        artistsCall.enqueue(new Callback<ResultArtistBean>() {
            @Override
            public void onResponse(Call<ResultArtistBean> call, Response<ResultArtistBean> response) {
                if (response.isSuccessful() && response.body() != null && response.body().headers.getCode() == 0) {
                    ArtistItem item = new ArtistItem();
                    item.list.clear();
                    item.list.addAll(response.body().results);
                    Collections.shuffle(item.list);
                    insertItem(item);
                } else {
                    ToastUtils.show("Error");
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<ResultArtistBean> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                ToastUtils.show("Error");
            }
        });
    }

    private void insertItem(BaseItem item) {

        // Removes the first held item that equals the new one, by BaseItem's equals, before adding
        // it, so a match is replaced rather than doubled.
        if (baseItems.contains(item)) {
            baseItems.remove(baseItems.indexOf(item));
        }

        baseItems.add(item);

        // Sorts ascending by postion: a negative difference puts lhs first, so postion 0 against 5
        // gives -5. Collections.sort is stable, so items with the same postion keep their arrival
        // order. The four responses can finish in any order, and sorting here keeps each section
        // in its slot whichever arrives first.
        Collections.sort(baseItems, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareItems((BaseItem) lhs, (BaseItem) rhs);
            }

            public int compareItems(BaseItem lhs, BaseItem rhs) {
                return lhs.postion - rhs.postion;
            }
        });

        // Refills the adapter's own list and rebinds every row; each of the four responses calls
        // this, so the list grows section by section.
        items.clear();
        items.addAll(baseItems);

        adapter.notifyDataSetChanged();
    }
}
