/*
 * Retry handler for the problem screen. It hides the error layout, shows the loading text and
 * calls requestProblems with 1, 10 and 1.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class ProblemRetryListener implements View.OnClickListener {
    final ProblemActivity problemActivity;

    ProblemRetryListener(ProblemActivity problemActivity) {
        this.problemActivity = problemActivity;
    }

    @Override
    public void onClick(View view) {
        problemActivity.errorLayout.setVisibility(View.GONE);
        problemActivity.showLoading("正在加载中...");
        problemActivity.requestProblems(1, 10, 1);
    }
}
