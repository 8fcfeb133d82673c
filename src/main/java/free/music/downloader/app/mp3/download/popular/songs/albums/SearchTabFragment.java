/*
 * Drives the search tab screen: a text field and search button that open SearchActivity with the
 * typed key, a cloud of fixed song-title tags that fill the field and press the button, a share
 * button, a randomly chosen promo icon and a native ad slot. The ad slot is refilled by loadAd
 * from initData, onResume, setUserVisibleHint and a sticky NavtiveEvent. It shows a loaded
 * Facebook native banner if there is one, and otherwise the next AdMob native ad. A five-tap
 * gesture on the logo sets a flag in the shared Facebook config. View fields are filled by
 * SearchTabFragment_ViewBinding, and several methods check them for null before use.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.OnClick;

import co.free.tagview.TagContainerLayout;
import co.free.tagview.TagView;

import com.android.support.ad.AdmobManager;
import com.android.support.ad.AdmobNative;
import com.android.support.link.Facebook;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.NavtiveEvent;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.SendUtils;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTabFragment extends BaseFragment {

    @BindView(R.id.logoiv)
    ImageView logoiv;
    @BindView(R.id.gifAd)
    ImageView adIv;
    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.native_ad_container)
    FrameLayout adFrameLayout;

    @BindView(R.id.search_ev)
    EditText searchEv;
    @BindView(R.id.search_tv)
    TextView searchTv;

    @BindView(R.id.tagView)
    TagContainerLayout tagView;

    /**
     * Backs the tag cloud and is also indexed by onTagCrossClick, so its order must match the list
     * passed to tagView.setTags.
     */
    List<String> tags = new ArrayList<>();

    public static SearchTabFragment newInstance() {
        return new SearchTabFragment();
    }

    @Override
    protected void bindViews(@Nullable View root) {
        super.bindViews(root);
    }
    @Override
    protected void initListeners() {
        super.initListeners();
        logoiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleLogoTap();
            }
        });

        // An empty key only shows a toast, and any other key starts the search. Returning false
        // still lets the default handling of the editor action run afterwards.
        searchEv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchEv.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.show("Please input Search Key");
                    } else {
                        SearchActivity.start(getActivity(), key);
                    }
                }

                return false;
            }
        });

        // All three tag gestures go through searchTv.performClick, so onViewClicked, wired by the
        // view binding, is the one place that checks the key and starts the search.
        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (searchEv != null) {
                    searchEv.setText(text);
                    searchTv.performClick();
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {
                if (searchEv != null) {
                    searchEv.setText(text);
                    searchTv.performClick();
                }
            }

            @Override
            public void onTagCrossClick(int position) {
                // Cross click reads the title from tags by position. This relies on tagView
                // showing exactly the list set in initData.
                if (searchEv != null&&tags.size()>0) {
                    searchEv.setText(tags.get(position));
                    searchTv.performClick();
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }
    /**
     * This can be called before the views are bound. loadAd copes with that by returning when
     * adFrameLayout is null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            loadAd();
    }
    /**
     * Because the subscription is sticky, a NavtiveEvent posted before this subscriber registers
     * is still delivered once it registers, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(NavtiveEvent event) {
        loadAd();
    }

    @Override
    protected void initData() {
        super.initData();

        // Clearing first keeps the list from doubling if initData runs again.
        tags.clear();
        tags.add("Head Above Water");
        tags.add("Bad Guy");
        tags.add("Truth Hurts");
        tags.add("London Boy");
        tags.add("Old Town Road");
        tags.add("Talk");
        tags.add("Girls Like you");
        tags.add("I Don't Care");
        tags.add("Goodbyes");
        tags.add("Someone You Loved");
        tags.add("The Git up");
        tags.add("Lover");
        tags.add("Boyfriend");
        tags.add("Sucker");
        tags.add("I Think He Knows");
        tags.add("Afterglow");

        tagView.setTags(tags);

        if (shareIv!=null)
            shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared text ends with a store listing URL built from the running package
                    // name.
                    SendUtils.shareText(getActivity(),"I discover a Best Music Download app,come and try http://play.google.com/store/apps/details?id="+getActivity().getPackageName());
                }
            });

        loadAd();

    }

    /**
     * Runs the same empty-key check as the keyboard path, but shows a different toast text.
     */
    @OnClick({R.id.search_tv})
    public void onViewClicked() {
        String key = searchEv.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("Please input Query Keywords");
        } else {
            SearchActivity.start(getActivity(), key);
        }
    }

    /**
     * A loaded Facebook banner wins. AdMob is used only when it has at least one ad queued. If
     * neither is ready, the container keeps whatever it showed before. Any Throwable is swallowed,
     * so ad failures never reach the fragment.
     */
    private void loadAd() {
        try{
            if (adFrameLayout==null)
                return;

            if (AdmobManager.getInstance().nativeBannerAd != null && AdmobManager.getInstance().nativeBannerAd.isAdLoaded()) {

                NativeAdLayout layout = new NativeAdLayout(getActivity());
                populateFacebookBanner(layout, AdmobManager.getInstance().nativeBannerAd);
                // Removing all views before adding one keeps a single ad in the container across
                // repeated loadAd calls.
                adFrameLayout.removeAllViews();
                adFrameLayout.addView(layout);
                return;
            }

            AdmobNative nativeAdLoader = AdmobManager.getInstance().nativeAd;

            if (nativeAdLoader != null && nativeAdLoader.getNativeAdCount() > 0) {

                nativeAdLoader.getNextNativeAd();

                // The view is inflated with no parent, and the cast requires the root of
                // ad_unified to be a UnifiedNativeAdView.
                View unifiedNativeAdView = getLayoutInflater().inflate(R.layout.ad_unified, null);
                nativeAdLoader.populateUnifiedNativeAdView(nativeAdLoader.getNextNativeAd(), (UnifiedNativeAdView) unifiedNativeAdView);

                adFrameLayout.removeAllViews();
                adFrameLayout.addView(unifiedNativeAdView);
            }
        }catch(Throwable e){

        }

    }

    private void populateFacebookBanner(NativeAdLayout adLayout, NativeBannerAd nativeBannerAd) {
        // The same nativeBannerAd instance from AdmobManager is reused on every loadAd.
        // Unregistering first releases views registered by an earlier call.
        nativeBannerAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // config.fbbig chooses the big or small layout. Passing adLayout with attachToRoot false
        // applies its layout params, and the view is then added explicitly.
        FrameLayout adView = (FrameLayout) inflater.inflate(Facebook.getInstance().config.fbbig ? R.layout.native_banner_ad_big : R.layout.native_banner_ad_small, adLayout, false);
        adLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.ad_title_tv);
        TextView nativeAdSocialContext = adView.findViewById(R.id.ad_body_tv);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        TextView callToActionView = adView.findViewById(R.id.ad_action_tv);

        // Each text view is overwritten only when the ad supplies a non-empty value; otherwise the
        // layout's default text stays.
        try{
            if (callToActionView!=null&&!TextUtils.isEmpty(nativeBannerAd.getAdCallToAction())) {
                callToActionView.setText(nativeBannerAd.getAdCallToAction());
                callToActionView.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            }

            if (nativeAdTitle!=null&&!TextUtils.isEmpty(nativeBannerAd.getAdvertiserName()))
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

            if (nativeAdSocialContext!=null&&!TextUtils.isEmpty(nativeBannerAd.getAdSocialContext()))
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        }catch(Throwable e){

        }

        // Register the views that react to clicks.
        List<View> clickableViews = new ArrayList<>();
        // fbclickbig widens the clickable area to the icon, title and body. The call-to-action
        // view is clickable in every case.
        if (Facebook.getInstance().config.fbclickbig) {
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdSocialContext);
        }
        clickableViews.add(callToActionView);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    @Override
    public void onResume() {
        super.onResume();
        // showAdIcon runs on every resume, so the icon image is picked again each time.
        showAdIcon();
        loadAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    //shows a random ad icon that opens the configured ad link
    private void showAdIcon() {

        if (adIv==null)
            return;

        // The icon is hidden when no ad link is configured or when App reports networkRestricted.
        if (TextUtils.isEmpty(Facebook.getInstance().config.ad)||App.getInstance().networkRestricted) {
            adIv.setVisibility(View.GONE);
            return;
        }

        adIv.setVisibility(View.VISIBLE);

        Random random = new Random();

        // nextInt(3) yields 0, 1 or 2, which map to icon_ad2, icon_ad1 and icon_ad3, each about
        // one time in three.
        int i = random.nextInt(3);
        if (i == 0)
            adIv.setImageResource(R.drawable.icon_ad2);
        else if (i == 1)
            adIv.setImageResource(R.drawable.icon_ad1);
        else
            adIv.setImageResource(R.drawable.icon_ad3);

        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon hides itself on tap and then opens the link. It can reappear on the
                // next resume through showAdIcon.
                if (adIv != null)
                    adIv.setVisibility(View.GONE);

                SendUtils.openLink(getActivity(), Facebook.getInstance().config.ad);
            }
        });
    }

    /**
     * clickTimes is a sliding window of the last clickWindowSize tap times. Each tap shifts it
     * left and appends SystemClock.uptimeMillis. When the oldest entry is within clickIntervalMs
     * of now, markAdAsClicked runs and the window resets to zeros. Example: taps at 1000, 1300,
     * 1600, 1900 and 2200 ms leave 1000 as the oldest entry, and 1000 >= 2200 - 2000 = 200, so it
     * fires. Before five taps the oldest slot is still 0, which fails once uptime passes 2000 ms.
     */
    private int clickWindowSize=5;
    //连续点击
    private long[] clickTimes = new long[clickWindowSize];
    //自上一次点击，2秒无响应，后续不再影响判断
    private long clickIntervalMs=2000l;
    //tap the logo
    private void handleLogoTap() {
        //实现动态数组移位
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //获取当前开机时间和数组最有一位进行赋值操作
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        //第一点击事件的时候这里为空
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - clickIntervalMs)) {
            //全局变量赋值
            markAdAsClicked();
            //清空数组，防止重复触发
            clickTimes = new long[clickWindowSize];
        }
    }
    //turn on the ad flag
    private void markAdAsClicked() {
        // The flag lives on the Facebook singleton's config, so it outlasts this fragment, and
        // nothing in this class sets it back to false.
        Facebook.getInstance().config.isAd = true;
    }
}
