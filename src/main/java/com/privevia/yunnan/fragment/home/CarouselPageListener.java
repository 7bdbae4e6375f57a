/*
 * Keeps the carousel's dot row and title in step with the ViewPager page by reading and writing
 * CenterFragment's pagerData, pointGroup, currentPosition and titleText; only page selection is
 * handled.
 */
package com.privevia.yunnan.fragment.home;

import android.support.v4.view.ViewPager;

/**
 * 轮播图监听器
 */

class CarouselPageListener implements ViewPager.OnPageChangeListener {

    /**
     * All shared state lives in the fragment, and pagerData must be non-empty here or the modulo
     * divides by zero.
     */
    final CenterFragment fragment;

    CarouselPageListener(CenterFragment centerFragment) {
        fragment = centerFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Adapter positions run far past the item count, and modulo maps them back. For example, with
     * 4 items position 50001 selects dot and title 1. currentPosition must already be a valid dot
     * index.
     */
    @Override
    public void onPageSelected(int position) {
        // 换算为实际的图片位置
        position = position % fragment.pagerData.size();
        //把之前的enable设置为false
        fragment.pointGroup.getChildAt(fragment.currentPosition).setEnabled(false);
        //把现在的修改为true
        fragment.pointGroup.getChildAt(position).setEnabled(true);

        // 记录当前位置
        fragment.currentPosition = position;
        // The title comes from the same wrapped index, so dot and title always show the same item.
        fragment.titleText.setText(fragment.pagerData.get(position).getTitle());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
