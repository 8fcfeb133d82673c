package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/*
 * Stand-in for pager-bottom-tab-strip's NavigationController (the library is served by no
 * registry here): keeps one tab checked, and once bound to a ViewPager a tab tap selects its page
 * and a page change checks its tab.
 */
public class NavigationController {

    private final List<BaseTabItem> items;
    private ViewPager viewPager;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(v -> {
                check(index);
                if (viewPager != null) {
                    viewPager.setCurrentItem(index, false);
                }
            });
        }
        check(0);
    }

    public int getItemCount() {
        return items.size();
    }

    /** Binds the tabs to the pager both ways and checks the tab of the pager's current page. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                check(position);
            }
        });
        check(pager.getCurrentItem());
    }

    private void check(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }
}
