/*
 * Shares the news article to QQ with the same Bundle as the QQ share click, plus cflag set to 1.
 * It goes through the activity's tencent instance and ShareListener, and the share dialog then
 * closes without waiting for the result.
 */
package com.privevia.yunnan.activity;

import android.os.Bundle;
import android.view.View;

class QzoneShareClickListener implements View.OnClickListener {

    final NewsDetailActivity newsDetailActivity;

    QzoneShareClickListener(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", newsDetailActivity.title);
        params.putString("summary", newsDetailActivity.brief);
        params.putString("targetUrl", "https://www.portal.example/share" + newsDetailActivity.url);
        params.putString("imageUrl", "https://www.portal.example/mobile/img/share_logo.png");
        params.putString("appName", "云通行");
        // cflag is the only key that differs from the QQ share click.
        params.putInt("cflag", 1);
        newsDetailActivity.tencent.shareToQQ(newsDetailActivity, params, newsDetailActivity.new ShareListener());
        newsDetailActivity.shareDialog.dismiss();
    }
}
