package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;

import butterknife.BindView;

import com.android.support.ad.AdmobManager;
import com.android.support.link.Facebook;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;
import free.music.downloader.app.mp3.download.popular.songs.albums.util.SendUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchActivity extends BaseActivity {

    private String searchQuery;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    public static void start(Context context, String query) {
        Intent starter = new Intent(context, SearchActivity.class);
        starter.putExtra("query", query);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void initSavedState(Bundle savedInstanceState) {
        super.initSavedState(savedInstanceState);
        searchQuery = getIntent().getStringExtra("query");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        FbEvent.logSearch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ok;
    }

    @Override
    protected void onFirstResume() {

        super.onFirstResume();

        resetState();

        setTitle("Searching: " + searchQuery);

        final ImageView adImage = getStateImageView();
        if (adImage != null) {
            if (!TextUtils.isEmpty(Facebook.getInstance().config.ad) && !App.getInstance().networkRestricted) {
                adImage.setVisibility(View.VISIBLE);
                Random random = new Random();
                int ran = random.nextInt(3);
                if (ran == 0) {
                    adImage.setImageResource(R.drawable.icon_ad2);
                } else if (ran == 1) {
                    adImage.setImageResource(R.drawable.icon_ad1);
                } else {
                    adImage.setImageResource(R.drawable.icon_ad3);
                }

                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adImage != null)
                            adImage.setVisibility(View.GONE);
                        SendUtils.openLink(SearchActivity.this, Facebook.getInstance().config.ad);
                    }
                });
            } else {
                adImage.setVisibility(View.GONE);
            }
        }

        setupPager();

        setupTabs();
    }

    private void setupTabs(){
        if (fragments != null && fragments.size() <= 4) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color_656A82), ContextCompat.getColor(this, R.color.white));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
        ViewCompat.setElevation(mTabLayout, 10);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setupPager(){
        mViewPager.setOffscreenPageLimit(5);
        pageTitles.clear();
        fragments.clear();


        if (App.getInstance().networkRestricted) {
            fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_JAMENDO, searchQuery));
        } else if (Facebook.getInstance().config.isAd) {
            if (Facebook.getInstance().config.isYT) {
                fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_YT, searchQuery));
            }
            if (Facebook.getInstance().config.isSound) {
                fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_SOUND, searchQuery));
            }
            if (Facebook.getInstance().config.isXM) {
                fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_XM, searchQuery));
            }
            fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_JAMENDO, searchQuery));
        } else {

            if (Facebook.getInstance().isLinkEnabled()) {
                if (Facebook.getInstance().config.isYT) {
                    fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_YT, searchQuery));
                }
                if (Facebook.getInstance().config.isSound) {
                    fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_SOUND, searchQuery));
                }
                if (Facebook.getInstance().config.isXM) {
                    fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_XM, searchQuery));
                }
            }
            fragments.add(SearchFragment.newInstance(MusicBean.CHANNEL_JAMENDO, searchQuery));
        }
        for (int i = 0; i < fragments.size(); i++) {
            pageTitles.add("Genre" + (i + 1));
        }

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdmobManager.getInstance().showSecondaryAd();
    }

}
