/*
 * Touch listener for the carousel pager that coordinates with its ancestors: while a finger is
 * down or moving it blocks interception two levels up and turns off CenterFragment's swipeRefresh,
 * and lifting or cancelling undoes both.
 */
package com.privevia.yunnan.fragment.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * 轮播图监听器
 */

class CarouselTouchListener implements View.OnTouchListener {

    final CenterFragment fragment;

    CarouselTouchListener(CenterFragment centerFragment) {
        fragment = centerFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the pager's grandparent from taking over horizontal swipes. Returning false still
        // lets the pager handle every event.
        switch (event.getAction()) {
            // DOWN only blocks interception; refresh stays enabled until the first MOVE, so a
            // simple tap never disables it.
            case MotionEvent.ACTION_DOWN:
                /* 请求父控件不要拦截事件 */
                fragment.headViewPager.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pull to refresh is disabled while dragging the carousel and re-enabled on UP or
                // CANCEL.
                fragment.swipeRefresh.setEnabled(false);
                /* 请求父控件不要拦截事件 */
                fragment.headViewPager.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // CANCEL falls through to UP, so an interrupted gesture also restores refresh and
            // interception.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                fragment.swipeRefresh.setEnabled(true);
                /* 允许父控件拦截事件 */
                fragment.headViewPager.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return false;
    }
}
