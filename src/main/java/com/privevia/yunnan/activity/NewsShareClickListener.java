/*
 * Click handler that only forwards to NewsDetailActivity.showShareDialog. It holds no state
 * besides that activity.
 */
package com.privevia.yunnan.activity;

import android.view.View;

/**
 * The title bar's right button opens the share dialog.
 */
class NewsShareClickListener implements View.OnClickListener {
    final NewsDetailActivity newsDetailActivity;

    NewsShareClickListener(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        newsDetailActivity.showShareDialog();
    }
}
