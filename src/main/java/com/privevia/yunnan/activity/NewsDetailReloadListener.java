package com.privevia.yunnan.activity;

import android.view.View;

/**
 * Tapping the error view retries by running the activity's title view setup again.
 */
class NewsDetailReloadListener implements View.OnClickListener {
    final NewsDetailActivity newsDetailActivity;

    NewsDetailReloadListener(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        newsDetailActivity.initTitleViews();
    }
}
