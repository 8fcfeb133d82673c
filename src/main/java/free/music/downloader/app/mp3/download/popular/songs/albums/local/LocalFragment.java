/*
 * Lists music found on the device's storage, loading it off the UI thread when the page becomes
 * visible. bindViews sets up the list and hands the adapter the same musicList that the background
 * task later clears, refills and reports with notifyDataSetChanged. A scan starts only when the
 * fragment becomes visible to the user, storage read permission is granted and the shared
 * Constants.refreshRequired flag is set. The flag is cleared when a scan starts and set again when
 * the view is destroyed, so a rebuilt view scans again.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.local;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import base.BaseFragment;

import butterknife.BindView;

import free.music.downloader.app.mp3.download.popular.songs.albums.Constants;
import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private LocalAdapter adapter;
    private ArrayList<MusicBean> musicList = new ArrayList<>();

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void bindViews(@Nullable View view) {
        super.bindViews(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // This one-column GridLayoutManager replaces the linear one set above, and its rows still
        // stack vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new LocalAdapter(getActivity(), musicList);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity is checked because the visibility hint can arrive while the fragment is not
        // attached.
        if (isVisibleToUser && getActivity() != null) {
            if (hasStoragePermission(getActivity())) {
                if (Constants.refreshRequired) {
                    // Clearing the flag before the task starts stops later visibility changes from
                    // launching a second scan while one is running.
                    Constants.refreshRequired = false;
                    showLoading();
                    new MusicLoaderTask().execute();
                }
            } else {
                // Without permission no scan runs, and this toast appears each time the page
                // becomes visible.
                ToastUtils.show("SD permission are required to scan local music library");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the flag here makes the next visible hint rescan once the view is rebuilt.
        Constants.refreshRequired = true;
    }

    private boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ok;
    }

    @SuppressLint("StaticFieldLeak")
    private class MusicLoaderTask extends AsyncTask<Void, Void, List<MusicBean>> {
        @Override
        protected List<MusicBean> doInBackground(Void... voids) {
            return scanMusic(voids);
        }

        @Override
        protected void onPostExecute(List<MusicBean> songs) {
            applyResults(songs);
        }

        protected List<MusicBean> scanMusic(Void... voids) {
            // A detached fragment has no context to query with, so an empty list is returned
            // instead.
            if (getActivity() == null) {
                return new ArrayList<>();
            }
            return ScanLocalMusic.getLocalMusic(getActivity());
        }

        protected void applyResults(List<MusicBean> results) {
            super.onPostExecute(results);
            try {
                // A null result counts as empty, and results are dropped if the fragment lost its
                // activity during the scan.
                if (results == null) results = new ArrayList<>();
                if (getActivity() == null) return;
                // The list object the adapter holds is refilled rather than replaced, so the
                // adapter sees the new songs.
                musicList.clear();
                musicList.addAll(results);
                showContent();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Throwable ex) {
            }
        }
    }

}
