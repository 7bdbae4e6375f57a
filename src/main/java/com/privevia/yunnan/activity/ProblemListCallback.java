/*
 * Receives the problem list responses for ProblemActivity and drives its list, its two refresh
 * layouts, the error layout and the paging state. Successful responses are turned back into JSON
 * and cached through FileCache under 1ProblemActivity or 3ProblemActivity. They also update
 * problems, moreProblems, currentPage and the adapter. HTTP failures and transport errors switch
 * to the error layout on a first load. On a refresh they do so only when no cached first page text
 * exists, and on a next page they undo the page step. Every response hides the loading indicator.
 * Every path also ends with a toast, except status-zero results whose request code is not 2.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.ProblemAdapter;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.ProblemBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.FileCache;
import com.privevia.yunnan.support.ToastUtil;

/**
 * requestCode selects how a result is used. 1 is the first load, which builds the adapter; 2 is
 * pull-to-refresh, which resets paging; 3 appends the next page.
 */
class ProblemListCallback extends BaseCallback<ResListModel<ProblemBean>> {
    final ProblemActivity problemActivity;

    ProblemListCallback(ProblemActivity problemActivity) {
        this.problemActivity = problemActivity;
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, ResListModel<ProblemBean> response, Response httpResponse) {
        problemActivity.hideLoading();
        // The response is serialized once up front, so each success branch can cache the same JSON
        // text.
        String json = problemActivity.gson.toJson(response);
        if (response.getStatus() == 0) {
            switch (requestCode) {
                case 1:
                    // problems is replaced with this page; a null list is handled the same way as
                    // an empty one.
                    problemActivity.problems = response.getData().getObject();
                    if (problemActivity.problems == null || problemActivity.problems.size() == 0) {
                        // An empty first page caches an empty string. The refresh failure and
                        // error handlers below treat that as no cached data, so a later failed
                        // refresh shows the error layout instead of an empty list.
                        FileCache.writeExpiring("", 1, "1ProblemActivity");
                        problemActivity.refreshLayout.setVisibility(View.GONE);
                        problemActivity.emptyRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        FileCache.writeExpiring(json, 1, "1ProblemActivity");
                        problemActivity.refreshLayout.setVisibility(View.VISIBLE);
                        problemActivity.emptyRefreshLayout.setVisibility(View.GONE);
                        // A new adapter is built on every non-empty first load, replacing any
                        // earlier one.
                        problemActivity.adapter = new ProblemAdapter(problemActivity.context, problemActivity.problems);
                        // The header is removed before it is added, so a repeated first load does
                        // not stack a second header, for example when a refresh is forwarded here.
                        problemActivity.listView.removeHeaderView(problemActivity.headView);
                        problemActivity.listView.addHeaderView(problemActivity.headView);
                        // The footer is added before setAdapter and removed straight after. This
                        // lets the ListView wrap the adapter for header and footer views, so the
                        // footer can later be added and removed again, as the next-page branches
                        // remove it.
                        problemActivity.listView.addFooterView(problemActivity.loadMoreView);
                        problemActivity.listView.setFooterDividersEnabled(false);
                        problemActivity.listView.setAdapter(problemActivity.adapter);
                        problemActivity.listView.removeFooterView(problemActivity.loadMoreView);
                    }
                    break;
                case 2:
                    // Both layouts stop their spinner, because the pull may have come from either
                    // the list or the empty view.
                    problemActivity.refreshLayout.setRefreshing(false);
                    problemActivity.emptyRefreshLayout.setRefreshing(false);
                    problemActivity.refreshLayout.setVisibility(View.VISIBLE);
                    problemActivity.emptyRefreshLayout.setVisibility(View.GONE);
                    // Paging restarts: currentPage goes back to 1 and the appended moreProblems
                    // are dropped.
                    problemActivity.currentPage = 1;
                    problemActivity.moreProblems = null;
                    problemActivity.problems = response.getData().getObject();
                    // An empty refresh result caches an empty string and flips to the empty view,
                    // just as an empty first load does.
                    if (problemActivity.problems.size() == 0) {
                        FileCache.writeExpiring("", 1, "1ProblemActivity");
                        problemActivity.refreshLayout.setVisibility(View.GONE);
                        problemActivity.emptyRefreshLayout.setVisibility(View.VISIBLE);
                    } else if (problemActivity.adapter == null) {
                        // The first load was empty, so no adapter exists yet: the list is built as
                        // a first load builds it.
                        onSuccess(1, statusCode, response, httpResponse);
                    } else {
                        // Only this branch caches inside the refresh case; the forwarded branch
                        // above caches through the first-load case.
                        FileCache.writeExpiring(json, 1, "1ProblemActivity");
                        // The adapter was created by an earlier first load with a non-empty list.
                        problemActivity.adapter.resetData(response.getData().getObject());
                    }
                    // This toast shows for every successful refresh, including empty and forwarded
                    // ones.
                    ToastUtil.show(problemActivity.context, "刷新完毕");
                    break;
                case 3:
                    // The page is cached under 3ProblemActivity with currentPage as the second
                    // argument, where the first page always passes 1. For example, currentPage 3
                    // writes (json, 3, "3ProblemActivity").
                    problemActivity.moreProblems = response.getData().getObject();
                    FileCache.writeExpiring(json, problemActivity.currentPage, "3ProblemActivity");
                    // This branch needs an adapter already built by a successful non-empty first
                    // load or refresh.
                    problemActivity.adapter.appendData(problemActivity.moreProblems);
                    // Removing the footer takes the load-more view away once the page has been
                    // appended.
                    problemActivity.listView.removeFooterView(problemActivity.loadMoreView);
                    break;
                default:
                    break;
            }
        } else {
            // A nonzero status shows the server message and ends the refresh spinner. A next page
            // also drops its footer and steps the page back, so the next scroll asks for it again.
            problemActivity.refreshLayout.setRefreshing(false);
            problemActivity.emptyRefreshLayout.setRefreshing(false);
            if (requestCode == 3) {
                problemActivity.currentPage--;
                problemActivity.listView.removeFooterView(problemActivity.loadMoreView);
            }
            // The server's own message is shown for any request code whose status is not zero.
            ToastUtil.show(problemActivity.context, response.getMessage());
        }
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String response, Response httpResponse) {
        problemActivity.hideLoading();
        switch (requestCode) {
            case 1:
                // A failed first load hides both list layouts and shows the no-network message.
                problemActivity.refreshLayout.setVisibility(View.GONE);
                problemActivity.emptyRefreshLayout.setVisibility(View.GONE);
                problemActivity.errorLayout.setVisibility(View.VISIBLE);
                problemActivity.messageText.setText("没有网络");
                problemActivity.errorIcon.setVisibility(View.GONE);
                problemActivity.networkIcon.setVisibility(View.VISIBLE);
                // The error layout's click handler becomes a ProblemLoadFailureRetryListener built
                // with this callback, replacing any earlier handler.
                problemActivity.errorLayout.setOnClickListener(new ProblemLoadFailureRetryListener(this));
                break;
            case 2:
                problemActivity.refreshLayout.setRefreshing(false);
                problemActivity.emptyRefreshLayout.setRefreshing(false);
                // The cached 1ProblemActivity text is read with currentPage as the second
                // argument. The error layout replaces the list only when that text is null or
                // empty; otherwise the current list stays, and only the toast reports the failure.
                // For example, after an empty first page cached an empty string, a failed refresh
                // shows the no-network layout.
                if (FileCache.readExpiring(problemActivity.currentPage, "1ProblemActivity") == null || FileCache.readExpiring(problemActivity.currentPage, "1ProblemActivity").equals("")) {
                    problemActivity.refreshLayout.setVisibility(View.GONE);
                    problemActivity.emptyRefreshLayout.setVisibility(View.GONE);
                    problemActivity.errorLayout.setVisibility(View.VISIBLE);
                    problemActivity.messageText.setText("没有网络");
                    problemActivity.networkIcon.setVisibility(View.VISIBLE);
                    problemActivity.errorIcon.setVisibility(View.GONE);
                    // The error layout's click handler now becomes
                    // ProblemRefreshFailureRetryListener.
                    problemActivity.errorLayout.setOnClickListener(new ProblemRefreshFailureRetryListener(this));
                }
                break;
            case 3:
                // A failed next-page load drops the footer and steps the page back, so the next
                // scroll asks for it again; the loaded items remain.
                problemActivity.currentPage--;
                problemActivity.listView.removeFooterView(problemActivity.loadMoreView);
                break;
            default:
                break;
        }
        // The connection exception string is shown for every request code, after any layout
        // changes.
        ToastUtil.show(problemActivity.context, problemActivity.getString(R.string.connect_exception));
    }

    @Override
    public void onError(int requestCode, String message, Request request, Exception exception) {
        problemActivity.hideLoading();
        switch (requestCode) {
            case 1:
                problemActivity.refreshLayout.setVisibility(View.GONE);
                problemActivity.emptyRefreshLayout.setVisibility(View.GONE);
                problemActivity.errorLayout.setVisibility(View.VISIBLE);
                // The message is compared exactly with the timeout text. A match shows request
                // timeout with the error icon; any other message shows no network with the network
                // icon.
                if (message.equals("连接超时！")) {
                    problemActivity.messageText.setText("请求超时");
                    problemActivity.networkIcon.setVisibility(View.GONE);
                    problemActivity.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    problemActivity.messageText.setText("没有网络");
                    problemActivity.networkIcon.setVisibility(View.VISIBLE);
                    problemActivity.errorIcon.setVisibility(View.GONE);
                }
                // This path sets ProblemLoadErrorRetryListener, a different handler from the one
                // the failure path sets.
                problemActivity.errorLayout.setOnClickListener(new ProblemLoadErrorRetryListener(this));
                break;
            case 2:
                problemActivity.refreshLayout.setRefreshing(false);
                problemActivity.emptyRefreshLayout.setRefreshing(false);
                // The same cache check as in the refresh failure path: the error layout appears
                // only when no cached first page text exists.
                if (FileCache.readExpiring(problemActivity.currentPage, "1ProblemActivity") == null || FileCache.readExpiring(problemActivity.currentPage, "1ProblemActivity").equals("")) {
                    problemActivity.refreshLayout.setVisibility(View.GONE);
                    problemActivity.emptyRefreshLayout.setVisibility(View.GONE);
                    problemActivity.errorLayout.setVisibility(View.VISIBLE);
                    if (message.equals("连接超时！")) {
                        problemActivity.messageText.setText("请求超时");
                        problemActivity.networkIcon.setVisibility(View.GONE);
                        problemActivity.errorIcon.setVisibility(View.VISIBLE);
                    } else {
                        problemActivity.messageText.setText("没有网络");
                        problemActivity.networkIcon.setVisibility(View.VISIBLE);
                        problemActivity.errorIcon.setVisibility(View.GONE);
                    }
                    problemActivity.errorLayout.setOnClickListener(new ProblemRefreshErrorRetryListener(this));
                }
                break;
            case 3:
                // A next-page error is undone in the same way as a next-page failure.
                problemActivity.currentPage--;
                problemActivity.listView.removeFooterView(problemActivity.loadMoreView);
                break;
            default:
                break;
        }
        // Unlike onFailure, the toast shows the error message itself.
        ToastUtil.show(problemActivity.context, message);
    }
}
