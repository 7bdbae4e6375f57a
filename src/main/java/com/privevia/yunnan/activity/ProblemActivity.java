/*
 * Shows a list of frequently asked questions in pages of 10. On create, page 1 comes from a
 * FileCache entry keyed "1ProblemActivity" if one exists and is non-empty; otherwise it is
 * requested from the queans endpoint. Pull-to-refresh on either swipe layout resets to page 1, and
 * stopping the scroll at the bottom loads the next page from a "3ProblemActivity" cache entry for
 * that page or from the network. Network replies go to ProblemListCallback together with a
 * load-type code, 1, 2 or 3, so one callback serves the initial load, the refresh and the
 * next-page load. problems holds page 1, and moreProblems the latest next page.
 */
package com.privevia.yunnan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.ProblemAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.ProblemBean;
import com.privevia.yunnan.bean.problem.ProblemResObjectModel;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.FileCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题页面
 */
public  class ProblemActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {

    ListView listView;
    ProblemAdapter adapter;
    List<ProblemBean> problems;

    SwipeRefreshLayout refreshLayout;
    SwipeRefreshLayout emptyRefreshLayout;
    LinearLayout errorLayout;
    ImageView errorIcon, networkIcon;
    TextView messageText;
    Gson gson;

    /**
     * Sent as the request type with each call; the cache keys use the same digits, "1" for the
     * first page and "3" for later pages.
     */
    private final int moreLoadType = 3;     //上拉分页检索
    private final int initialLoadType = 1;   //第一次进入时所产生的检索
    private final int refreshLoadType = 2;  //下拉刷新时产生的检索
    /**
     * Starts at 1. onRefresh resets it, and it is incremented before each next-page load and
     * stepped back when that load fails.
     */
    int currentPage = 1;     //当前页
    View headView;
    List<ProblemBean> loadedProblems;
    /**
     * Null means no later page has been loaded since the last refresh; otherwise it is the latest
     * page, and its size decides whether another page is fetched.
     */
    List<ProblemBean> moreProblems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        hideTitleRight();
        setTitle("常见问题");
        bindTitleLeftClose();

        loadMoreView = LayoutInflater.from(this).inflate(R.layout.list_item_more, null);

        gson = new Gson();

        // 初始化视图和监听
        initViews();
        // 加载数据
        loadProblems();

    }


    /**
     * 从缓存或网络加载常见问题列表
     */
    private void loadProblems() {

        //判断缓存中有没有数据
        if (FileCache.readExpiring(initialLoadType, "1ProblemActivity") == null || FileCache.readExpiring(initialLoadType, "1ProblemActivity").equals("")) {
            // Reached when the cache read returns null or an empty string; the request is 1-based,
            // so page 1 with 10 items.
            requestProblems(currentPage, 10, initialLoadType);//加载请求   10条信息  1页
            showLoading("正在加载中...");
        } else {
            //有则从缓存     取出  进行解析   刷新列表
            String s = FileCache.readExpiring(initialLoadType, "1ProblemActivity");
            // Cached text has the same JSON shape as a network reply and is parsed with the same
            // model.
            problems = gson.fromJson(s, ProblemResObjectModel.class).getData().getObject();
            if (problems.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyRefreshLayout.setVisibility(View.GONE);
                adapter = new ProblemAdapter(context, problems);
                // The header is removed before it is added, so it is never added twice.
                listView.removeHeaderView(headView);
                listView.addHeaderView(headView);
                // Adding the footer before setAdapter and removing it afterwards keeps later
                // addFooterView calls working on platform versions that require a footer before
                // the adapter is set.
                listView.addFooterView(loadMoreView);
                listView.setFooterDividersEnabled(false);
                listView.setAdapter(adapter);
                listView.removeFooterView(loadMoreView);
            }
        }
    }

    /**
     * 初始化视图和监听
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        networkIcon = (ImageView) findViewById(R.id.imageView1);
        errorIcon = (ImageView) findViewById(R.id.imageView2);
        messageText = (TextView) findViewById(R.id.tv_content);
        emptyRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly_empty);
        headView = LayoutInflater.from(context).inflate(R.layout.problem__head_item, null);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        emptyRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        emptyRefreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);

        // Tapping the error layout is handled by ProblemRetryListener, which holds this activity.
        errorLayout.setOnClickListener(new ProblemRetryListener(this));

        listView.setOnItemClickListener(new ProblemItemClickListener(this));
    }


    /**
     * 向服务器请求常见问题
     */
    public void requestProblems(final int page, final int pageSize, final int requestType) {
        Map<String, String> reqParams = new HashMap<>();
        // Values go as strings: page 3 with size 10 becomes currentPage=3 and pageSize=10.
        reqParams.put("currentPage", Integer.toString(page));
        reqParams.put("pageSize", Integer.toString(pageSize));
        ApiClient.send(
                new HttpRequest("/yn_mobile_api/queans", "GET", reqParams),
                requestType, new ProblemListCallback(this));
    }


    @Override
    public void onRefresh() {   //下拉刷新
        // Clearing moreProblems sends the next bottom scroll through the first-page branch again.
        currentPage = 1;
        moreProblems = null;
        requestProblems(currentPage, 10, refreshLoadType); //请求第一页的数据
    }

    // 自定义滑动加载事件
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * Paging is checked only when scrolling stops, not on every onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //0.滑动停止时

                // 滚动到底部时加载下一页
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The last visible position equals getCount() minus one, and the count
                    // includes the header and footer rows; the footer is removed before deciding
                    // whether to add it back.
                    listView.removeFooterView(loadMoreView);
                    // A first page with fewer than 10 items means there are no more pages;
                    // problems must be set before a scroll reaches this point.
                    if (problems.size() < 10) {
                        break;
                    }
                    if(problems.size() >= 10 && moreProblems == null) {
                        // First next page: currentPage moves from 1 to 2, and page 2 is read from
                        // the cache if present, otherwise requested with type 3.
                        currentPage++;
                        listView.addFooterView(loadMoreView);
                        listView.setFooterDividersEnabled(false);

                        if (FileCache.readExpiring(currentPage, "3ProblemActivity") != null) {
                            String s = FileCache.readExpiring(currentPage, "3ProblemActivity");
                            moreProblems = gson.fromJson(s, ProblemResObjectModel.class).getData().getObject();
                            adapter.appendData(moreProblems);
                            listView.removeFooterView(loadMoreView);
                        } else {
                            requestProblems(currentPage, 10, moreLoadType);
                        }
                    } else if(problems.size() >= 10 && moreProblems != null && moreProblems.size() >= 10) {
                        currentPage++;
                        listView.addFooterView(loadMoreView);
                        listView.setFooterDividersEnabled(false);
                        // A cache hit appends the rows at once and removes the footer again, so no
                        // request is sent.
                        if (FileCache.readExpiring(currentPage, "3ProblemActivity") != null) {
                            String s = FileCache.readExpiring(currentPage, "3ProblemActivity");
                            moreProblems = gson.fromJson(s, ProblemResObjectModel.class).getData().getObject();
                            adapter.appendData(moreProblems);
                            listView.removeFooterView(loadMoreView);
                        } else {
                            requestProblems(currentPage, 10, moreLoadType);
                        }
                    }

                }
                break;
        }
    }

}
