/*
 * Forwards each page selection of the guide pager to GuideBaseActivity.updateDots. Scroll progress
 * and scroll state changes are ignored.
 */
package com.privevia.util.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the selected page.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideBaseActivity activity;

    GuidePageChangeListener(GuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is the newly selected index, reported after a swipe as well as after
        // setCurrentItem, so the next button's moves also update the dots.
        activity.updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
