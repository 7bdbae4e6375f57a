/*
 * Shares the current news article to QQ through the activity's tencent instance. A Bundle carries
 * the title, the brief, a share link made by appending the article url to a fixed prefix, a fixed
 * logo image url and the app name. The activity's ShareListener receives the result.
 */
package com.privevia.yunnan.activity;

import android.os.Bundle;
import android.view.View;

class QqShareClickListener implements View.OnClickListener {
    final NewsDetailActivity newsDetailActivity;

    QqShareClickListener(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", newsDetailActivity.title);
        bundle.putString("summary", newsDetailActivity.brief);
        // The article url is appended as it is, with no separator added.
        bundle.putString("targetUrl", "https://www.portal.example/share" + newsDetailActivity.url);
        bundle.putString("imageUrl", "https://www.portal.example/mobile/img/share_logo.png");
        bundle.putString("appName", "云通行");
        newsDetailActivity.tencent.shareToQQ(newsDetailActivity, bundle, newsDetailActivity.new ShareListener());
        // The dialog closes straight away without waiting for the ShareListener result.
        newsDetailActivity.shareDialog.dismiss();
    }
}
