/*
 * Shows the downloads list with an empty state and a banner ad. bindViews wires the list to a
 * DownAdapter and starts the ad load. onEvent then refreshes the list whenever a DownloadEvent
 * arrives on the main thread, switching between the content and empty views by the adapter's
 * count. Because the adapter reads live data from the download helper, notifyDataSetChanged alone
 * brings the rows up to date.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.download;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseFragment;

import butterknife.BindView;

import com.android.support.ad.AdmobConstants;
import com.android.support.ad.AdmobManager;
import com.android.support.ad.banner.BannerListener;
import com.android.support.ad.banner.BaseBanner;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;
import free.music.downloader.app.mp3.download.popular.songs.albums.bean.DownloadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.ad_ll)
    LinearLayout adLl;

    private DownAdapter adapter;

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }

    @Override
    protected void bindViews(@Nullable View rootView) {
        super.bindViews(rootView);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new DownAdapter(getActivity());
        list.setAdapter(adapter);
        // Called only when the list starts empty; onEvent hides it once items exist and shows it
        // again when none are left.
        if (adapter.getItemCount() == 0) {
            showEmpty();
        }
        loadAd();
    }

    /**
     * Sticky delivery hands over the last posted DownloadEvent when this subscriber is registered,
     * so a change sent earlier still triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DownloadEvent downloadEvent) {
        // Events that arrive before bindViews has made the adapter are ignored.
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                showContent();
            } else {
                showEmpty();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadAd() {
        try {
            if (adLl != null) {
                // Requests a banner with the spare ad unit id. The listener may fire after the
                // view is gone, so each callback checks adLl again.
                AdmobManager.getInstance().createBanner(getActivity(), 2L, AdmobConstants.admobSpareAdUnitId1, new BannerListener() {
                    @Override
                    public void onBannerLoaded(BaseBanner banner) {
                        if (adLl != null) {
                            adLl.setVisibility(View.VISIBLE);
                            banner.showIn(adLl);
                        }
                    }

                    @Override
                    public void onBannerClicked(BaseBanner banner) {
                        // A clicked banner hides its container. A failed load does nothing,
                        // leaving the container as the layout sets it.
                        if (adLl != null) {
                            adLl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onBannerFailed(BaseBanner banner, Object error) {

                    }
                });
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }
}
