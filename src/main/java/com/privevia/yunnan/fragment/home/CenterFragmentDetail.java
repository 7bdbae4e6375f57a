/*
 * Loads and shows one content column as a list, with an optional image-pager header. Items come 10
 * per page from the infocontent API or from an expiring file cache keyed by page and column.
 * onIndexSelected starts a column from cached page 1 or from a first-load request, onRefresh
 * fetches page 1 again, and stopping the scroll at the end of the list loads the next page from
 * cache or network. requestPage sends each request, and its callback sends bad bodies to the
 * failure path and good ones to handleResponse, which branches on the request type to update the
 * views, the cache and the paging state. The page, canLoadMore, refreshing and nextPageList fields
 * are shared by these paths and decide which page comes next and whether any more is fetched; the
 * views and lists they use are inherited.
 */
package com.privevia.yunnan.fragment.home;

import android.view.View;
import android.widget.AbsListView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.HomePagerAdapter;
import com.privevia.yunnan.adapter.MyOnePagerAdapter;
import com.privevia.yunnan.adapter.MyPagerAdapter;
import com.privevia.yunnan.bean.HomePager;
import com.privevia.yunnan.bean.HomePagerList;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.FileCache;
import com.privevia.yunnan.support.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterFragmentDetail extends CenterFragment {
    private MyPagerAdapter pagerAdapter = null;
    private MyOnePagerAdapter singlePagerAdapter = null;
    /**
     * Pages are 1-based. The page is reset to 1 on column select and after a successful refresh,
     * and incremented before the next page is fetched; a failed fetch steps it back.
     */
    int page = 1;
    /**
     * Index of the selected column. It picks the columnId from typeCodes and prefixes every cache
     * key, so column 2 reads and writes its pages under the key "2result".
     */
    int column = 0;

    /**
     * False while a load more is in flight; set back to true whenever it finishes or fails.
     */
    Boolean canLoadMore = true;
    /**
     * True from onRefresh until that refresh ends on any path. While it is true, load more skips
     * cached pages and always asks the network.
     */
    Boolean refreshing = false;
    /**
     * Ordinary items of the latest page loaded after the first one, or null when no later page has
     * been loaded yet. It is reset on column select and on a successful refresh, and its size
     * decides whether another page is worth fetching.
     */
    private List<HomePager> nextPageList;
    /**
     * Rebuilt on every bindList. Load more appends to it, so a list must have been bound before
     * any load more runs.
     */
    private HomePagerAdapter ordinaryAdapter;
    /**
     * Shared parser for cached and network bodies, both read as ResObjectModel<HomePagerList>.
     */
    Gson gson = new Gson();

    /**
     * Switches to a column and resets the paging state. It then shows cached page 1 when that
     * entry parses with a data object and an ordinary list; otherwise it sends a first-load
     * request, which also shows the loading dialog.
     */
    @Override
    public void onIndexSelected(int index) {
        column = index;
        page = 1;
        canLoadMore = true;
        nextPageList = null;
        // An absent entry and an empty entry both count as no cache. A refresh that returned
        // nothing writes an empty entry, so this path then asks the server again.
        if (FileCache.readExpiring(page, column + "result") == null || FileCache.readExpiring(page, column + "result").equals("")) {
            requestPage(column, page, firstLoadRequest);
        } else {
            String cachedJson = FileCache.readExpiring(page, column + "result");
            Type type = new TypeToken<ResObjectModel<HomePagerList>>() {
            }.getType();
            ResObjectModel<HomePagerList> body = gson.fromJson(cachedJson, type);
            if (isInvalidResponse(body)) {
                requestPage(column, page, firstLoadRequest);
                return;
            }
            // 返回数据字段为null时处理
            if (isMissingData(body)) {
                requestPage(column, page, firstLoadRequest);
                return;
            }
            // A null important list leaves pagerData null, which bindList treats as no header.
            try {
                homePagers = body.getData().getObject().getOrdinary();
                pagerData = body.getData().getObject().getImportant();
            } catch (Exception e) {
                e.printStackTrace();
            }
            swipeRefresh.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            bindList();
        }
    }

    /**
     * 数据请求
     * requestId: 10001 首次加载, 2 下拉刷新, 3 加载更多
     */
    final void requestPage(int columnIndex, int page, int requestId) {
        // 释放正在加载动画, 下面显示新的加载提示
        hideLoading();

        // 什么请求就显示什么提示
        int showLoadingId = 0;
        // Only a first load shows the loading dialog. Refresh and load more show none here.
        switch (requestId) {
            case firstLoadRequest:
                showLoadingId = firstLoadRequest;
                break;
            case loadMoreRequest:
                // No further load more until this one finishes or fails.
                canLoadMore = false;
                break;
            default:
                break;
        }
        if (showLoadingId != 0) { // 当showLoadingId不为0时
            showLoading("正在加载中...");
        }

        //配置request
        Map<String, String> map = new HashMap<>();
        // columnIndex must be a valid index into typeCodes.
        map.put("columnId", typeCodes[columnIndex]);
        // Pages hold 10 items, which is why a page with fewer than 10 ordinary items is treated as
        // the last one when scrolling.
        map.put("currentPage", Integer.toString(page));
        map.put("pageSize", "10");
        String path = "/yn_mobile_api/infocontent";
        HttpRequest request = new HttpRequest(path, "GET", map);
        // requestId comes back as method in each callback, so every handler below branches on
        // which kind of request ended.
        ApiClient.execute(request, requestId, new BaseCallback() {
            @Override
            public void onSuccess(int method, int statusCode, Object result, Response response) {
                // The result is used as the raw body string, and the same string is what later
                // gets written to the cache.
                handleSuccess(method, statusCode, (String) result, response);
            }

            /**
             * 响应正确时
             */
            public void handleSuccess(int method, int statusCode, String body, Response response) {
                hideLoading();
                Type type = new TypeToken<ResObjectModel<HomePagerList>>() {
                }.getType();
                ResObjectModel<HomePagerList> tokenBody;
                // A body that is not JSON becomes null here, so it takes the failure path instead
                // of throwing.
                try {
                    tokenBody = gson.fromJson(body, type);
                } catch (JsonParseException e) {
                    tokenBody = null;
                }
                // A body that is not JSON, or has no data or object, is handled as a failure of
                // that request type.
                if (isInvalidResponse(tokenBody)) {
                    onFailure(method, statusCode, null, response);
                    return;
                }
                // 处理响应
                handleResponse(tokenBody, columnIndex, method, page, body);
            }

            @Override
            public void onFailure(int method, int statusCode, String message, Response response) {
                hideLoading();
                // First load swaps the list for a tap-to-retry box. Refresh keeps the list when
                // cached data exists. Load more steps the page back.
                switch (method) {
                    case firstLoadRequest:
                        swipeRefresh.setVisibility(View.GONE);
                        emptySwipeRefresh.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        // 内容提示文字
                        contentText.setText("没有网络");
                        // 替换图标
                        networkIcon.setVisibility(View.VISIBLE);
                        timeoutIcon.setVisibility(View.GONE);
                        // 方框的点击事件
                        errorLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 改为加载中...
                                onIndexSelected(column);
                                // 影藏当前布局
                                errorLayout.setVisibility(View.GONE);
                            }
                        });
                        break;
                    case refreshRequest:
                        // 下拉刷新失败
                        swipeRefresh.setRefreshing(false);
                        emptySwipeRefresh.setRefreshing(false);
                        // 判断是否有数据
                        if (FileCache.readExpiring(CenterFragmentDetail.this.page, column + "result") == null || FileCache.readExpiring(CenterFragmentDetail.this.page, column + "result").equals("")) {
                            swipeRefresh.setVisibility(View.GONE);
                            emptySwipeRefresh.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            swipeRefresh.setVisibility(View.VISIBLE);
                            emptySwipeRefresh.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }
                        // 方框的点击事件
                        errorLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 改为加载中...
                                errorLayout.setVisibility(View.GONE);
                                onIndexSelected(column);
                            }
                        });
                        refreshing = false;
                        ToastUtil.show(activity, getString(R.string.connect_exception));
                        break;
                    case loadMoreRequest:
                        // 影藏
                        endFailedLoadMore();
                        ToastUtil.show(activity, getString(R.string.connect_exception));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int method, String message, Request error, Exception e) {
                hideLoading();
                // Same branches as onFailure, but the first-load box picks a timeout or no-network
                // state from the message, and the toasts show the error message.
                switch (method) {
                    case firstLoadRequest:
                        swipeRefresh.setVisibility(View.GONE);
                        emptySwipeRefresh.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        // 内容提示文字
                        if (message.equals("连接超时！")) {
                            contentText.setText("请求超时");
                            // 替换图标
                            networkIcon.setVisibility(View.GONE);
                            timeoutIcon.setVisibility(View.VISIBLE);
                        } else {
                            contentText.setText("没有网络");
                            // 替换图标
                            networkIcon.setVisibility(View.VISIBLE);
                            timeoutIcon.setVisibility(View.GONE);
                        }
                        // 方框的点击事件
                        errorLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                errorLayout.setVisibility(View.GONE);
                                onIndexSelected(column);
                            }
                        });
                        break;
                    case refreshRequest:
                        // 下拉刷新失败
                        swipeRefresh.setRefreshing(false);
                        emptySwipeRefresh.setRefreshing(false);
                        // 判断是否有数据
                        if (FileCache.readExpiring(CenterFragmentDetail.this.page, column + "result") == null || FileCache.readExpiring(CenterFragmentDetail.this.page, column + "result").equals("")) {
                            swipeRefresh.setVisibility(View.GONE);
                            emptySwipeRefresh.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            swipeRefresh.setVisibility(View.VISIBLE);
                            emptySwipeRefresh.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }
                        // 方框的点击事件
                        errorLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 改为加载中...
                                errorLayout.setVisibility(View.GONE);
                                onIndexSelected(column);
                            }
                        });
                        refreshing = false;
                        canLoadMore = true;
                        ToastUtil.show(activity, message);
                        break;
                    case loadMoreRequest:
                        endFailedLoadMore();
                        ToastUtil.show(activity, message);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 绑定给列表
     */
    private void bindList() {
        // The pager header is added only on page 1 when there is at least one important item.
        // Otherwise any header from before is removed.
        if (pagerData != null) {
            if (page <= 1 && pagerData.size() >= 1) {
                bindHeaderPager();
            } else {
                listView.removeHeaderView(headerView);
            }
        } else {
            listView.removeHeaderView(headerView);
        }
        // A new adapter over the current homePagers replaces the old one, so pages appended by
        // load more are dropped when the list is rebound.
        ordinaryAdapter = new HomePagerAdapter(activity, homePagers, column);
        // setAdapter is called while a footer is attached so that the ListView wraps the adapter
        // for header and footer views. Older Android versions need this before footers can be
        // added later.
        listView.addFooterView(loadMoreView);
        listView.setFooterDividersEnabled(false);
        listView.setAdapter(ordinaryAdapter);
        listView.removeFooterView(loadMoreView);
    }

    /**
     * 轮播图
     */
    private void bindHeaderPager() {
        // 清空
        listView.removeHeaderView(headerView);
        pointGroup.removeAllViews();
        // The title comes from the first important item. A null title leaves the previous text in
        // place.
        if (pagerData.get(0).getTitle() != null) {
            titleText.setText(pagerData.get(0).getTitle());
        }

        // With more than one item the header gets auto scroll, indicator dots and the multi-page
        // adapter. A single item gets the one-page adapter and no dots.
        if (pagerData.size() > 1) {
            startAutoScroll();
            // 初始化指示器
            initPointGroup();
            pagerAdapter = new MyPagerAdapter(activity, pagerData);
            // 添加头部
            listView.addHeaderView(headerView);
            headViewPager.setAdapter(pagerAdapter);
            headViewPager.setCurrentItem(50000);
        } else {
            singlePagerAdapter = new MyOnePagerAdapter(activity, pagerData);
            listView.addHeaderView(headerView);
            headViewPager.setAdapter(singlePagerAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // Always fetches page 1. The page field keeps its value until the refresh succeeds, when
        // handleResponse sets it to 1.
        requestPage(column, 1, refreshRequest);
        refreshing = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // getCount includes header and footer rows, so this fires once the very last row
                // of any kind is visible and load more is allowed.
                if (canLoadMore && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    listView.removeFooterView(loadMoreView);
                    loadMoreView.setVisibility(View.VISIBLE);
                    // homePagers holds the ordinary list of the last network response handled, or
                    // of cached page 1. A list shorter than 10 means no further page is tried.
                    if (homePagers.size() >= 10) {
                        // No later page has been loaded yet. The page goes from 1 to 2, and the
                        // cache entry for page 2 is tried before the network.
                        if (homePagers.size() >= 10 && nextPageList == null) {
                            page++;
                            listView.addFooterView(loadMoreView);
                            listView.setFooterDividersEnabled(false);
                            if (FileCache.readExpiring(page, column + "result") == null || refreshing || FileCache.readExpiring(page, column + "result").equals("")) {
                                // 请求数据
                                requestPage(column, page, loadMoreRequest);
                            } else {
                                String cachedJson = FileCache.readExpiring(page, column + "result");
                                Type type = new TypeToken<ResObjectModel<HomePagerList>>() {
                                }.getType();
                                ResObjectModel<HomePagerList> body = gson.fromJson(cachedJson, type);
                                // 返回数据字段为null时处理
                                if (isMissingData(body)) {
                                    requestPage(column, page, loadMoreRequest);
                                    return;
                                }
                                // A cache hit updates nextPageList but not homePagers. It leaves
                                // canLoadMore alone because no request is in flight.
                                nextPageList = body.getData().getObject().getOrdinary();
                                ordinaryAdapter.appendData(nextPageList);
                                loadMoreView.setVisibility(View.GONE);
                                listView.removeFooterView(loadMoreView);
                            }
                        } else if (homePagers.size() >= 10 && nextPageList.size() >= 10) {
                            page++;
                            listView.addFooterView(loadMoreView);
                            listView.setFooterDividersEnabled(false);
                            if (FileCache.readExpiring(page, column + "result") == null || refreshing || FileCache.readExpiring(page, column + "result").equals("")) {
                                // 请求数据
                                requestPage(column, page, loadMoreRequest);
                            } else {
                                String cachedJson = FileCache.readExpiring(page, column + "result");
                                Type type = new TypeToken<ResObjectModel<HomePagerList>>() {
                                }.getType();
                                ResObjectModel<HomePagerList> body = gson.fromJson(cachedJson, type);
                                // 返回数据字段为null时处理
                                if (isMissingData(body)) {
                                    requestPage(column, page, loadMoreRequest);
                                    return;
                                }
                                nextPageList = body.getData().getObject().getOrdinary();
                                ordinaryAdapter.appendData(nextPageList);
                                listView.removeFooterView(loadMoreView);
                            }
                        } else if (homePagers.size() >= 10 && nextPageList.size() < 10) {
                            refreshing = false;
                        }

                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Required by the scroll listener. All loading is triggered when scrolling stops, in
     * onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 处理网络数据
     */
    final void handleResponse(ResObjectModel<HomePagerList> tokenBody, int columnIndex, final int method, int page, String body) {
        // A response with both lists null is treated as no data. For load more, it ends as a failed
        // load more.
        if (tokenBody.getData().getObject().getOrdinary() == null && tokenBody.getData().getObject().getImportant() == null) {
            switch (method) {
                case firstLoadRequest:
                    swipeRefresh.setVisibility(View.GONE);
                    emptySwipeRefresh.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 改为加载中...
                            onIndexSelected(column);
                            // 影藏当前布局
                            errorLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
                // A refresh with no data keeps the current list on screen and only stops the
                // spinners.
                case refreshRequest:
                    swipeRefresh.setRefreshing(false);
                    emptySwipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    emptySwipeRefresh.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    refreshing = false;
                    break;
                case loadMoreRequest:
                    endFailedLoadMore();
                    break;
                default:
                    break;
            }

        } else {
            // The one list that may still be null counts as empty.
            if (tokenBody.getData().getObject().getOrdinary() == null) {
                // Once this runs, both lists are non-null, so the size checks below cannot meet a
                // null list.
                tokenBody.getData().getObject().setOrdinary(new ArrayList<HomePager>());
            }
            if (tokenBody.getData().getObject().getImportant() == null) {
                tokenBody.getData().getObject().setImportant(new ArrayList<HomePager>());
            }
            // homePagers is replaced on every successful parse, load more included. This is the
            // list that the page-size check in onScrollStateChanged reads.
            homePagers = tokenBody.getData().getObject().getOrdinary();
            // Status 0 is success. Any other status ends the refresh or load more and shows the
            // server's message.
            if (tokenBody.getStatus() == 0) {
                switch (method) {
                    case firstLoadRequest:
                        // 处理数据
                        try {
                            swipeRefresh.setVisibility(View.VISIBLE);
                            pagerData = tokenBody.getData().getObject().getImportant();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When both lists are empty, the empty view is shown and nothing is
                        // cached, so the next column select asks the server again.
                        if (tokenBody.getData().getObject().getOrdinary().size() <= 0 && tokenBody.getData().getObject().getImportant().size() <= 0) {
                            swipeRefresh.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            emptySwipeRefresh.setVisibility(View.VISIBLE);
                        } else {
                            // Cached under this.page, which onIndexSelected set to 1, while the
                            // page parameter is ignored.
                            FileCache.writeExpiring(body, this.page, column + "result");
                            swipeRefresh.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            emptySwipeRefresh.setVisibility(View.GONE);
                            bindList();
                        }
                        break;
                    case refreshRequest:
                        swipeRefresh.setRefreshing(false);
                        emptySwipeRefresh.setRefreshing(false);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        // 处理数据
                        pagerData = tokenBody.getData().getObject().getImportant();
                        // Paging starts over from page 1 even if load more had reached later
                        // pages.
                        this.page = 1;
                        // 相当于初始化, 此行是下拉刷新
                        nextPageList = null;
                        refreshing = false;
                        ToastUtil.show(activity, "刷新成功");
                        if (tokenBody.getData().getObject().getOrdinary().size() <= 0 && tokenBody.getData().getObject().getImportant().size() <= 0) {
                            // An empty entry marks page 1 as having no data, so onIndexSelected
                            // requests it again instead of reading it.
                            FileCache.writeExpiring("", this.page, column + "result");
                            swipeRefresh.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            emptySwipeRefresh.setVisibility(View.VISIBLE);
                        } else {
                            FileCache.writeExpiring(body, this.page, column + "result");
                            swipeRefresh.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            emptySwipeRefresh.setVisibility(View.GONE);
                            if (pagerData.size() > 0) {
                                titleText.setText(pagerData.get(0).getTitle());
                            }
                            bindList();
                        }
                        break;
                    // this.page was raised in onScrollStateChanged before the request, so the body
                    // is cached under the page just fetched. Page 3 of column 2 is stored as page
                    // 3 under "2result".
                    case loadMoreRequest:
                        // 保存返回的数据
                        nextPageList = tokenBody.getData().getObject().getOrdinary();
                        // 请求加载的页数数据保存下来
                        FileCache.writeExpiring(body, this.page, column + "result");
                        // 更新listview
                        ordinaryAdapter.appendData(nextPageList);
                        listView.removeFooterView(loadMoreView);
                        canLoadMore = true;
                        break;
                    default:
                        break;
                }
            } else {
                // A non-zero status stops the spinners and ends a load more as failed. A first
                // load's views are left as they were, and only the server's message is shown.
                swipeRefresh.setRefreshing(false);
                emptySwipeRefresh.setRefreshing(false);
                refreshing = false;
                if (method == loadMoreRequest) {
                    endFailedLoadMore();
                }
                ToastUtil.show(activity, tokenBody.getMessage());
            }
        }
    }

    /**
     * A failed load more: the footer goes, the page steps back to the last one loaded, and loading
     * more is allowed again.
     */
    private void endFailedLoadMore() {
        // If page 1 is shown and the scroll raised page to 2, a failure brings it back to 1, so
        // the next scroll to the end tries page 2 again.
        listView.removeFooterView(loadMoreView);
        page--;
        canLoadMore = true;
    }

    /**
     * 检验相应数据是否正确
     */
    private boolean isInvalidResponse(ResObjectModel<HomePagerList> tokenBody) {
        // True for a null body, data or object. An object whose lists are both null still passes;
        // handleResponse handles that case.
        return tokenBody == null || tokenBody.getData() == null || tokenBody.getData().getObject() == null
                || tokenBody.getData().getObject() == null;
    }

    /**
     * 检验返回数据字段是否为null
     */
    private boolean isMissingData(ResObjectModel<HomePagerList> tokenBody) {
        // True whenever isInvalidResponse is, and also when the ordinary list is null. It is used
        // for cached pages, whose ordinary list is read without further checks.
        return tokenBody == null ? true
                : tokenBody.getData() == null ? true
                : tokenBody.getData().getObject() == null ? true
                : tokenBody.getData().getObject() == null ? true : tokenBody
                .getData().getObject().getOrdinary() == null;
    }
}
