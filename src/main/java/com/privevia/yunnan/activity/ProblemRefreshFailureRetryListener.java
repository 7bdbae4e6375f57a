/*
 * Retry button shown after a failed problem-list refresh. It hides errorLayout, shows loading and
 * requests the activity's current page again through problemActivity.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class ProblemRefreshFailureRetryListener implements View.OnClickListener {
    final ProblemListCallback problemListCallback;

    ProblemRefreshFailureRetryListener(ProblemListCallback problemListCallback) {
        this.problemListCallback = problemListCallback;
    }

    @Override
    public void onClick(View v) {
        // errorLayout is hidden before loading shows, so the error view is already gone when the
        // loading indicator appears and the request is sent.
        problemListCallback.problemActivity.errorLayout.setVisibility(View.GONE);
        problemListCallback.problemActivity.showLoading("正在加载中...");
        // The retry uses the current page but request type 1, so its result is handled as a first
        // load that rebuilds the adapter.
        problemListCallback.problemActivity.requestProblems(problemListCallback.problemActivity.currentPage, 10, 1);
        problemListCallback.problemActivity.errorLayout.setVisibility(View.GONE);
    }
}
