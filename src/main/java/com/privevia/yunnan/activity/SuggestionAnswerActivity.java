/*
 * Shows replies to the user's complaints and suggestions in a list paged ten at a time. The
 * initial load and pull-to-refresh both go through loadReplies, which resets to page 1. Scrolling
 * to the bottom instead calls loadNextPage with an incremented pageIndex. SuggestionListCallback
 * and SuggestionMoreRepliesCallback handle the results and can reach the replies, newReplies and
 * flag fields. refreshAccessToken requests a new token and passes both of its modes on to
 * SuggestionRetryLoginCallback.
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

import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.SuggestionReplyAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.Suggestion.SuggestionReplay;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉建议回复主界面
 */
public class SuggestionAnswerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    SwipeRefreshLayout refreshLayout;
    ListView listView;
    SuggestionReplyAdapter adapter;//回复列表适配器
    LinearLayout errorLayout;//错误布局
    LinearLayout emptyLayout;//空数据布局
    ImageView timeoutIcon;//资源图片
    ImageView errorIcon;//资源图片
    TextView messageText;//提示文字

    /**
     * Holds every reply shown so far; its size, not the size of the last page, gates the first
     * next-page request.
     */
    List<SuggestionReplay> replies = new ArrayList<SuggestionReplay>();//数据列表
    private int pageIndex = 1;

    /**
     * Null means no further page is on record since the last reset, which onRefresh performs. When
     * it is non-null, its size decides whether another page is requested.
     */
    List<SuggestionReplay> newReplies = null;//用于分页加载时数据的存放

    Boolean firstLoad = true; //首次加载


    Boolean refreshing = false; //刷新状态

    View.OnClickListener toLoginListener = new LoginRedirectClickListener(this);
    View.OnClickListener toMainListener = new LogoutClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestionanswer);
        //设置主标题
        setTitle("投诉与建议");
        //隐藏右边按钮
        hideTitleRight();
        bindTitleLeftClose();
        initViews();
        showLoading("正在加载中...");
        // Mode 0 marks this first load, as opposed to mode 1 from a pull refresh.
        loadReplies(0);
    }



    //初始化视图
    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_linearLayout);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorIcon = (ImageView) findViewById(R.id.imageView1);
        timeoutIcon = (ImageView) findViewById(R.id.imageView2);
        messageText = (TextView) findViewById(R.id.tv_content);
        //添加底部加载布局
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.list_item_more, null);

        errorLayout.setOnClickListener(new ReloadClickListener(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        loadMoreView.setVisibility(View.VISIBLE);

        listView.setOnScrollListener(this);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Clearing newReplies lets paging start over at the next bottom scroll, since loadReplies
        // also rewinds pageIndex to 1.
        newReplies = null;
        loadReplies(1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                // Paging starts only when the list is idle and scrolled to its last row, footer
                // included. The footer is removed before it is re-added, so the list never holds
                // two copies.
                if (view.getLastVisiblePosition() == view.getCount() - 1) { // 滚到到最底部了
                    listView.removeFooterView(loadMoreView);
                    // With fewer than ten replies in total, no further page is requested.
                    if (replies.size() >= 10) {
                        // Example: with 10 replies and newReplies null, pageIndex goes from 1 to 2
                        // and page 2 is fetched. If newReplies then holds 4 entries, the next
                        // bottom scroll requests nothing; with 10 entries it would move on to page
                        // 3.
                        if (replies.size() >= 10 && newReplies == null) {
                            pageIndex++;
                            listView.addFooterView(loadMoreView);
                            listView.setFooterDividersEnabled(false);
                            loadNextPage();
                        } else if (replies.size() >= 10) {
                            if (newReplies != null && newReplies.size() >= 10) {
                                pageIndex++;
                                listView.addFooterView(loadMoreView);
                                listView.setFooterDividersEnabled(false);
                                loadNextPage();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    // 加载下一页数据
    final void loadNextPage() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferenceUtil.getString(context, "access_token"));
        params.put("currentPage", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        HttpRequest request = new HttpRequest("/yn_mobile_api/comsug", "GET", params);
        ApiClient.send(request, new SuggestionMoreRepliesCallback(this));
    }

    void loadReplies(int mode) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferenceUtil.getString(context, "access_token"));
        // Every full load restarts at page 1, discarding whatever page paging had reached.
        if (pageIndex != 1) {
            pageIndex = 1;
        }
        params.put("currentPage", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        HttpRequest request = new HttpRequest("/yn_mobile_api/comsug", "GET", params);
        ApiClient.send(request, new SuggestionListCallback(this, mode));
    }

    /**
     * 刷新访问口令
     */
    void refreshAccessToken(int mode, int listMode) {
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", PreferenceUtil.getString(context, "refresh_token"));
        params.put("client_id", "android");
        params.put("client_secret", "CLIENT_SECRET_PLACEHOLDER");
        params.put("grant_type", "refresh_token");

        HttpRequest request = new HttpRequest("/yn_authz_api/oauth/token", "POST", params);
        ApiClient.send(request, new SuggestionRetryLoginCallback(this, mode, listMode));
    }
}
