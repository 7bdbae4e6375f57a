/*
 * Keeps a row of title views in step with a ViewPager: setViewPager builds the row from the
 * adapter and takes over the pager's page-change listener, and the nested listeners route taps to
 * setCurrentItem and page events to the row and on to the caller. Call setViewPager after the
 * pager has its adapter, and again if the page count changes.
 */
package com.privevia.yunnan.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.yunnan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tab titles bound to a ViewPager. setViewPager makes one TextView per page
 * from the adapter's page titles; a tap on a title selects its page, and the selected title is
 * scrolled into view. The pager's events are handed on to the listener given by
 * setOnPageChangeListener.
 */
public class PagerTab extends HorizontalScrollView {
    /**
     * The only child of this scroll view; tab i is its child i, which onPageSelected relies on.
     */
    private final LinearLayout tabsLayout;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private ViewPager viewPager;
    /**
     * The caller's listener; the pager's own slot is taken by TabPageChangeListener, so other code
     * sees page events only by registering here.
     */
    private ViewPager.OnPageChangeListener listener;

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The same list is filled by setViewPager, so it may be taken before.
     */
    public List<TextView> getTabs() {
        return tabs;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clearing both keeps the list and the child views the same length when a pager is set
        // again.
        tabs.clear();
        tabsLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12dp of side padding, e.g. 24 px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Every tab starts in the normal colour and nothing here restyles the selected one;
            // callers do that through getTabs.
            tab.setTextColor(getResources().getColor(R.color.tab_text_color_normal));
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new TabClickListener(i));
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        // ViewPager keeps a single listener of this kind, so this replaces any set on the pager
        // earlier.
        pager.setOnPageChangeListener(new TabPageChangeListener());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    class TabClickListener implements View.OnClickListener {
        final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A change of page calls onPageSelected below, which scrolls the row.
            viewPager.setCurrentItem(position);
        }
    }

    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            View tab = tabsLayout.getChildAt(position);
            // Centres the tab: in a 360 px row a 100 px tab at left 500 scrolls to 500 - 130 =
            // 370; smoothScrollTo clamps values past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }
}
