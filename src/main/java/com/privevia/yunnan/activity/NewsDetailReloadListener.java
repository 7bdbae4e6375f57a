package com.privevia.yunnan.activity;

import android.view.View;

/**
 * The title bar's right button opens the share dialog.
 */
class NewsDetailReloadListener implements View.OnClickListener {
    final NewsDetailActivity newsDetailActivity;

    NewsDetailReloadListener(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        newsDetailActivity.showShareDialog();
    }
}
