/*
 * Feeds a ViewPager the page views held by a GuideAvtivity. It reads that activity's guideViews
 * list on every call and keeps no copy of its own. instantiateItem adds the stored view and
 * returns that same view as the page key, so isViewFromObject can compare by identity and
 * destroyItem can remove by position.
 */
package com.privevia.yunnan.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
    final GuideAvtivity guideActivity;

    GuidePagerAdapter(GuideAvtivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    /** 1.判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 是原先那个。 */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** 2.获得当前界面数 */
    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager requests no items.
        return guideActivity.guideViews == null ? 0 : guideActivity.guideViews.size();
    }

    /** 3.使从ViewGroup中移出当前View * */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.guideActivity.guideViews.get(position));
    }

    /** 4.把当前View添加到ViewGroup中 */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.guideActivity.guideViews.get(position));
        return this.guideActivity.guideViews.get(position);
    }

}
