/*
 * Supplies a FragmentPagerAdapter with prebuilt fragments and a parallel array of tab titles, both
 * indexed by page position. The page count comes from the titles array, so the fragment list needs
 * at least that many entries.
 */
package com.privevia.yunnan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privevia.yunnan.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过FragmentPagerAdapter连接Activity类的ViewPager控件，Fragment类的数据集通过FragmentManager传递给adapter
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public MyFragmentPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> baseFragments) {
        super(fm);
        this.titles = titles;
        this.fragments = baseFragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter calls this only when the
        // FragmentManager holds no fragment for the position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

}
