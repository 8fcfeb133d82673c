package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import base.BaseFragment;
import base.util.Timeutils;

import butterknife.BindView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.support.link.Facebook;
import com.test.example.YTManager;
import com.test.example.YTSearch;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.DownloadEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.bd.BDBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.xm.XmBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpInterface;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.HttpManager;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.jam.JamApi;
import free.music.downloader.app.mp3.download.popular.songs.albums.http.jam.JamTrack;
import free.music.downloader.app.mp3.download.popular.songs.albums.main.adapter.VideoAdapter;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseFragment {


    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private VideoAdapter adapter;
    private ArrayList<MusicBean> musicList = new ArrayList<>();
    private String query;
    /**
     * 1 : jam
     * 3 : sound
     * 5 : XM
     * 6 : BD
     * 8 : YT
     */
    private int searchType;
    private MaterialDialog downloadDialog;
    private MusicBean selectedBean;
    private boolean loaded = false;
    private boolean hasResult = false;

    public static SearchFragment newInstance(int type, String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("q", query);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ok;
    }


    @Override
    protected void bindViews(@Nullable View rootView) {
        super.bindViews(rootView);
        if (getArguments() != null) {
            query = getArguments().getString("q");
            searchType = getArguments().getInt("type");
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new VideoAdapter(getActivity(), musicList, new VideoAdapter.DownloadListener() {
            @Override
            public void onDownloadRequested(MusicBean bean) {


                selectedBean = bean;

                try {
                    new MaterialDialog.Builder(getActivity())
                            .backgroundColor(getResources().getColor(R.color.colorPrimary))
                            .titleColor(getResources().getColor(R.color.red))
                            .title(String.format(getString(R.string.download_dialog_title), bean.title))
                            .content(R.string.download_dialog_content)
                            .contentGravity(GravityEnum.CENTER)
                            .progress(false, 100, true)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    downloadDialog = null;
                                }
                            })
                            .showListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    downloadDialog = (MaterialDialog) dialogInterface;
                                }
                            })
                            .show();
                    FileDownloadHelper.getInstance().startDownload(bean);
                } catch (Throwable e) {
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        search();
    }

    @Override
    public void onRetry() {
        search();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DownloadEvent event) {
        if (downloadDialog != null &&
                selectedBean != null &&
                event.bean != null &&
                ((event.bean.downloadUrl.equals(selectedBean.downloadUrl)))) {
            if (event.status == 2) {
                downloadDialog.setContent(getString(R.string.download_dialog_finish));
                ToastUtils.show("Download Success!");
                downloadDialog.dismiss();
                downloadDialog = null;
            } else if (event.status == 1) {
                downloadDialog.setProgress(event.progress);
            } else if (event.status == 3) {
                ToastUtils.show("Download Error, Do not has Permission!");
                downloadDialog.dismiss();
                downloadDialog = null;
            }
        }
    }

    private void search() {
        musicList.clear();
        loaded = false;
        hasResult = false;
        showLoading();
        if (App.getInstance().isProxyEnabled()) {
            return;
        }
        if (searchType == MusicBean.CHANNEL_YT) {
            YTManager.getInstance().searchYT(query, new YTSearch.onSearchListener() {
                @Override
                public void onSuccess(List<StreamInfoItem> items) {
                    if (items == null || items.size() == 0) {
                        onEmpty();
                        return;
                    }
                    for (int i = 0; i < items.size(); i++) {
                        MusicBean musicBean = new MusicBean();
                        musicBean.id = items.get(i).toString();
                        musicBean.channel = MusicBean.CHANNEL_YT;
                        musicBean.setTitle(items.get(i).getName());
                        musicBean.setArtistName(items.get(i).getUploaderName());
                        musicBean.setDurationstr(Timeutils.formatDuration(items.get(i).getDuration()));
                        musicBean.setDownloadUrl(items.get(i).getUrl());
                        musicBean.setListenUrl(items.get(i).getUrl());
                        musicBean.setImage(items.get(i).getThumbnailUrl());
                        musicList.add(musicBean);
                    }
                    filterResults();
                }

                @Override
                public void onError() {
                    showError();
                }

                @Override
                public void onEmpty() {
                    showEmpty();
                }
            });
        } else if (searchType == MusicBean.CHANNEL_SOUND) {
            YTManager.getInstance().searchSound(query, new YTSearch.onSearchListener() {
                @Override
                public void onSuccess(List<StreamInfoItem> items) {
                    if (items == null || items.size() == 0) {
                        onEmpty();
                        return;
                    }
                    for (int i = 0; i < items.size(); i++) {
                        MusicBean musicBean = new MusicBean();
                        musicBean.id = items.get(i).toString();
                        musicBean.channel = MusicBean.CHANNEL_SOUND;
                        musicBean.setTitle(items.get(i).getName());
                        musicBean.setArtistName(items.get(i).getUploaderName());
                        musicBean.setDurationstr(Timeutils.formatDuration(items.get(i).getDuration()));
                        musicBean.setDownloadUrl(items.get(i).getUrl());
                        musicBean.setListenUrl(items.get(i).getUrl());
                        musicBean.setImage(items.get(i).getThumbnailUrl());
                        musicList.add(musicBean);
                    }
                    filterResults();
                }

                @Override
                public void onError() {
                    showError();
                }

                @Override
                public void onEmpty() {
                    showEmpty();
                }
            });
        } else if (searchType == MusicBean.CHANNEL_JAMENDO) {
            jamCall = JamApi.search(query, 20, 0, new JamApi.JamCallback() {
                @Override
                public void onLoaded(ArrayList<MusicBean> beans) {
                    musicList.addAll(beans);
                    filterResults();
                }

                @Override
                public void onFinished(boolean answered) {
                    if (answered) {
                        showEmpty();
                    } else {
                        showError();
                    }
                }
            });
        } else if (searchType == MusicBean.CHANNEL_BD) {
            bdCall = HttpManager.createBdApi(HttpInterface.class).getBDSearch(query);
            bdCall.enqueue(new Callback<BDBean>() {
                @Override
                public void onResponse(Call<BDBean> call, Response<BDBean> response) {
                    if (!response.isSuccessful() || response.body() == null || response.body().result == null ||
                            response.body().result.song_info == null || response.body().result.song_info.song_list == null ||
                            response.body().result.song_info.song_list.size() <= 0) {
                        showEmpty();
                        return;
                    }
                    if (response.body().result.album_info != null && response.body().result.album_info.album_list != null) {
                        for (int i = 0; i < response.body().result.album_info.album_list.size(); i++) {
                            String company = response.body().result.album_info.album_list.get(i).company;
                            if (!TextUtils.isEmpty(company) && (company.toLowerCase().contains("saregama"))) {
                                showEmpty();
                                return;
                            }
                        }
                    }
                    if (response.body().result.artist_info != null && response.body().result.artist_info.artist_list != null) {
                        for (int i = 0; i < response.body().result.artist_info.artist_list.size(); i++) {
                            String country = response.body().result.artist_info.artist_list.get(i).country;
                            if (!TextUtils.isEmpty(country) && (country.contains("印度") || country.toLowerCase().contains("india"))) {
                                showEmpty();
                                return;
                            }
                        }
                    }
                    for (int i = 0; i < response.body().result.song_info.song_list.size(); i++) {
                        MusicBean musicBean = new MusicBean();
                        musicBean.channel = MusicBean.CHANNEL_BD;
                        musicBean.id = response.body().result.song_info.song_list.get(i).song_id;
                        musicBean.setTitle(response.body().result.song_info.song_list.get(i).title);
                        musicBean.setArtistName(response.body().result.song_info.song_list.get(i).author);
                        musicBean.setDownloadUrl(null);
                        musicBean.setListenUrl(null);
                        musicBean.setImage(response.body().result.song_info.song_list.get(i).pic_small);
                        musicList.add(musicBean);
                    }
                    filterResults();
                }

                @Override
                public void onFailure(Call<BDBean> call, Throwable t) {
                    showError();
                }
            });
        } else if (searchType == MusicBean.CHANNEL_XM) {
            xmCall = HttpManager.createXmApi(HttpInterface.class).getXMSearch(query);
            xmCall.enqueue(new Callback<XmBean>() {
                @Override
                public void onResponse(Call<XmBean> call, Response<XmBean> response) {
                    if (!response.isSuccessful() || response.body() == null || response.body().state != 0 ||
                            response.body().data == null || response.body().data.songs == null ||
                            response.body().data.songs.size() <= 0) {
                        showEmpty();
                        return;
                    }
                    for (int i = 0; i < response.body().data.songs.size(); i++) {
                        MusicBean musicBean = new MusicBean();
                        musicBean.channel = MusicBean.CHANNEL_XM;
                        musicBean.id = response.body().data.songs.get(i).song_id;
                        musicBean.setTitle(response.body().data.songs.get(i).song_name);
                        musicBean.setArtistName(response.body().data.songs.get(i).artist_name);
                        musicBean.setDownloadUrl(response.body().data.songs.get(i).listen_file);
                        musicBean.setListenUrl(response.body().data.songs.get(i).listen_file);
                        musicBean.setImage(response.body().data.songs.get(i).album_logo);
                        musicList.add(musicBean);
                    }
                    filterResults();
                }

                @Override
                public void onFailure(Call<XmBean> call, Throwable t) {
                    showError();
                }
            });
        }
    }

    private boolean containsAny(String str, String[] targets) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String normalized = str.replaceAll("[ -]", "").toLowerCase();
        for (String target : targets) {
            if (normalized.contains(target)) {
                return true;
            }
        }
        return false;
    }

    Call<List<JamTrack>> jamCall;
    Call<XmBean> xmCall;
    Call<BDBean> bdCall;

    private void filterResults() {
        if (musicList == null || musicList.size() == 0) {
            showEmpty();
            return;
        }
        Iterator<MusicBean> iterator = musicList.iterator();
        String[] keysTitle = Facebook.getInstance().getBlockedKeywords();
        if (!TextUtils.isEmpty(Facebook.getInstance().config.bartist)) {
            String[] bartists = Facebook.getInstance().config.bartist.split("-");
            if (bartists != null && bartists.length > 0)
                keysTitle = concat(keysTitle, bartists);
        }
        String[] keysPkg = Facebook.getInstance().getBlockedPackages();
        while (iterator.hasNext()) {
            MusicBean bean = iterator.next();
            if (containsAny(bean.title, keysTitle) || containsAny(bean.artistName, keysTitle)) {
                iterator.remove();
                continue;
            }
            if (containsAny(bean.title, keysPkg)) {
                iterator.remove();
            }
        }
        if (musicList == null || musicList.size() == 0) {
            showEmpty();
            return;
        } else {
            showContent();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    static String[] concat(String[] a, String[] b) {
        final int alen = a.length;
        final int blen = b.length;
        final String[] result = new String[alen + blen];
        System.arraycopy(a, 0, result, 0, alen);
        System.arraycopy(b, 0, result, alen, blen);
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (jamCall != null) {
            jamCall.cancel();
            jamCall = null;
        }
        if (xmCall != null) {
            xmCall.cancel();
            xmCall = null;
        }
        if (bdCall != null) {
            bdCall.cancel();
            bdCall = null;
        }
    }
}
