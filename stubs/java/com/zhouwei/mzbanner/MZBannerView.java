package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

/*
 * Stand-in for MZBannerView (the library is served by no registry here): a ViewPager of pages
 * made by the holders, one holder per page, that reports page taps and, once started, moves to
 * the next page (wrapping to the first) every delayed time. Method names are the ones the app
 * calls.
 */
public class MZBannerView<T> extends FrameLayout {

    private final ViewPager viewPager;
    private BannerPageClickListener pageClickListener;
    private int delayedTime = 3000;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Replaces the pages with one per item, each made and filled by a new holder. */
    public void setPages(final List<T> datas, final MZHolderCreator<? extends MZViewHolder<T>> creator) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, datas.get(position));
                page.setOnClickListener(v -> {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    /** Milliseconds between automatic page moves. */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /** Starts (or restarts) moving to the next page every delayed time. */
    public void start() {
        removeCallbacks(advance);
        postDelayed(advance, delayedTime);
    }

    public interface BannerPageClickListener {

        void onPageClick(View view, int position);
    }
}
