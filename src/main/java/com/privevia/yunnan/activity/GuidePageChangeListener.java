/*
 * Shows the guide's skip button only while the last guide page is selected. The page count is read
 * from the activity's guideViews list each time a page is selected.
 */
package com.privevia.yunnan.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideAvtivity activity;

    GuidePageChangeListener(GuideAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With three guide views, only position 2 reveals the button, and moving back to any
        // earlier page hides it again with GONE.
        if (position == activity.guideViews.size() - 1) {// 显示最后一个的开始体验按钮
            activity.skipButton.setVisibility(View.VISIBLE);
        } else {
            activity.skipButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
