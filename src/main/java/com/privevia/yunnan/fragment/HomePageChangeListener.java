/*
 * Keeps the home tab strip in step with the pager. When the page changes, it enlarges and
 * highlights the new tab, resets the old one, tells the new page it was selected and records the
 * position in HomeFragment's fields. Every pager callback also hides the loading indicator.
 */
package com.privevia.yunnan.fragment;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.privevia.yunnan.R;
import com.privevia.yunnan.support.AppContext;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment homeFragment;

    HomePageChangeListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        homeFragment.hideLoading();
    }

    @Override
    public void onPageSelected(int position) {
        homeFragment.hideLoading();

        //设置当前标题为选中状态
        homeFragment.tabViews.get(position).setTextColor(AppContext.getColor(R.color.tab_text_color_selected));

        //处理重复点击的情况
        if (homeFragment.currentTab != position) {

            // Skipped while currentTab still holds its starting value 8, so the first selection
            // has no previous tab to reset.
            if(homeFragment.currentTab < 8) {
                homeFragment.tabViews.get(homeFragment.currentTab).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                //恢复之前标题的样式
                homeFragment.tabViews.get(homeFragment.currentTab).setTextColor(AppContext.getColor(R.color.tab_text_color_normal));
            }
            // Selected tabs use 15sp and the reset one 13sp, so the size change marks the selected
            // tab along with its colour.
            homeFragment.tabViews.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            // Runs only on a real change: selecting the current page again recolours its tab but
            // does not notify the page a second time.
            homeFragment.pageFragments.get(position).onIndexSelected(position);
            homeFragment.selectedPosition = position;

        }

        // Updated after the comparison, so the next call resets this tab as the previous one.
        homeFragment.currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        homeFragment.hideLoading();
    }
}
