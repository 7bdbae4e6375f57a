/*
 * Abstract base for a home-tab list screen whose list has a swipeable image carousel as its
 * header. initView binds the views, registers this fragment as the refresh listener for both swipe
 * layouts and as the list's scroll listener, and adds the header. Subclasses must supply
 * onRefresh, the scroll callbacks and the carousel data. Once pagerData is filled, initPointGroup
 * builds one indicator dot per page, and startAutoScroll advances the carousel on a Handler loop
 * that keeps the header title in step.
 */
package com.privevia.yunnan.fragment.home;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseFragment;
import com.privevia.yunnan.bean.HomePager;
import com.privevia.yunnan.view.CustomSwipeToRefresh;
import com.privevia.yunnan.view.HorizontalScrollViewPager;

import java.util.List;

public abstract class CenterFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    public ListView listView;
    public HorizontalScrollViewPager headViewPager;
    public LinearLayout pointGroup;
    public CustomSwipeToRefresh swipeRefresh;
    /**
     * This second refresh layout shares the same listener, so pulling either layout triggers
     * onRefresh.
     */
    public CustomSwipeToRefresh emptySwipeRefresh;
    public LinearLayout errorLayout;

    public View headerView;
    public TextView contentText;
    public ImageView networkIcon;
    public ImageView timeoutIcon;
    public TextView titleText;

    public final int loadMoreRequest = 3;
    public final int firstLoadRequest = 10001;
    public final int refreshRequest = 2;
    public String[] typeCodes = new String[]{"10", "13", "11", "15", "14", "12"};
    public int pageIndex = 1;
    public int currentPosition;// 当前轮播图片位置

    public List<HomePager> homePagers = null;
    /**
     * pagerData drives the carousel, since both handleMessage and initPointGroup read its size.
     */
    public List<HomePager> pagerData = null;
    public AutoScrollHandler autoScrollHandler;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_center;
    }

    @Override
    public void initView() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_error);
        // The header is inflated with no parent so it can be passed to addHeaderView below. Its
        // child views are therefore found through headerView, not rootView.
        headerView = LayoutInflater.from(activity).inflate(
                R.layout.viewpager_item, null);
        headViewPager = (HorizontalScrollViewPager) headerView
                .findViewById(R.id.head_viewPager);
        pointGroup = (LinearLayout) headerView
                .findViewById(R.id.ll_tab_detail_point_group);
        swipeRefresh = (CustomSwipeToRefresh) rootView
                .findViewById(R.id.id_swipe_ly);
        emptySwipeRefresh = (CustomSwipeToRefresh) rootView
                .findViewById(R.id.id_swipe_ly_empty);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        networkIcon = (ImageView) rootView.findViewById(R.id.imageView1);
        timeoutIcon = (ImageView) rootView.findViewById(R.id.imageView2);

        swipeRefresh.setOnRefreshListener(this);
        emptySwipeRefresh.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        emptySwipeRefresh.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        titleText = (TextView) headerView.findViewById(R.id.tv_title);
        listView.addHeaderView(headerView);
        headViewPager.setOnTouchListener(new CarouselTouchListener(this));

    }

    /**
     * Calling again resets the loop: pending ScrollTasks and messages are removed before a new
     * task is posted, so only one chain runs. The first advance comes 8 seconds after the call,
     * and the handler then schedules each later one 5 seconds apart.
     */
    public void startAutoScroll() {
        if (autoScrollHandler == null) {
            // The no-argument Handler constructor binds to the Looper of the thread that first
            // calls this method.
            autoScrollHandler = new AutoScrollHandler();
        } else {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
        autoScrollHandler.postDelayed(new ScrollTask(), 8 * 1000);
    }

    /**
     * This task only sends message 0; the page change happens in handleMessage, which also
     * schedules the next task.
     */
    public class ScrollTask implements Runnable {
        @Override
        public void run() {
            autoScrollHandler.sendEmptyMessage(0);
        }
    }

    public class AutoScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no pager data the chain is not rescheduled, so auto-scroll stops until
            // startAutoScroll is called again.
            if (pagerData != null && pagerData.size() > 0) {
                // The title index wraps but the pager index is advanced without wrapping. With 3
                // pages and current item 5, the title shows entry 0 and the pager moves to item 6.
                int currentItem = (headViewPager.getCurrentItem() + 1) % pagerData.size();
                headViewPager.setCurrentItem(headViewPager.getCurrentItem() + 1);
                titleText.setText(pagerData.get(currentItem).getTitle());
                autoScrollHandler.postDelayed(new ScrollTask(), 5 * 1000);
            }
        }
    }

    /**
     * pagerData must be non-null and non-empty, since its size gives the dot count and child 0 is
     * enabled afterwards.
     */
    public void initPointGroup() {
        // 清空指示点
        pointGroup.removeAllViews();
        int count = pagerData.size();
        for (int i = 0; i < count; i++) {
            View point = new View(activity);
            point.setBackgroundResource(R.drawable.topnews_point_bg);

            // Each dot is 15 by 15 pixels, and every dot after the first gets a 10 pixel left
            // margin, so the row has no leading gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    15, 15);
            if (i != 0) {
                params.leftMargin = 10;
            }
            point.setLayoutParams(params);
            point.setEnabled(false); // true:亮 false:灰
            pointGroup.addView(point);
        }

        // Position resets to the first page with only its dot lit. The page listener is installed
        // afterwards, so it starts from this state.
        currentPosition = 0;
        pointGroup.getChildAt(currentPosition).setEnabled(true);
        headViewPager.setOnPageChangeListener(new CarouselPageListener(this));
    }

}
