/*
 * Back control for the news page: it goes one step back in the web view history while there is
 * any, and finishes the activity only when none is left.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class NewsBackClickListener implements View.OnClickListener {
    final NewsDetailActivity newsDetailActivity;

    NewsBackClickListener(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (newsDetailActivity.webView.canGoBack())
            newsDetailActivity.webView.goBack();
        else
            newsDetailActivity.finish();
    }
}
