/*
 * Retry button shown after a failed problem-list refresh. It hides errorLayout, shows loading and
 * requests currentPage again with page size 10 and type 1.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class ProblemRefreshErrorRetryListener implements View.OnClickListener {
    final ProblemListCallback owner;

    ProblemRefreshErrorRetryListener(ProblemListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.problemActivity.errorLayout.setVisibility(View.GONE);
        owner.problemActivity.showLoading("正在加载中...");
        // The arguments are the same as those of the other retry listeners, so every retry path
        // issues the same request.
        owner.problemActivity.requestProblems(owner.problemActivity.currentPage, 10, 1);
        owner.problemActivity.errorLayout.setVisibility(View.GONE);
    }
}
