/*
 * Closes the news share dialog when the view it is set on is tapped; nothing is shared.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class NewsDismissClickListener implements View.OnClickListener {
    final NewsDetailActivity newsDetailActivity;

    NewsDismissClickListener(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        newsDetailActivity.shareDialog.dismiss();
    }
}
