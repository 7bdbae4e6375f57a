/*
 * Retry button for WebViewActivity's error view.
 */
package com.privevia.yunnan.activity;

import android.text.TextUtils;
import android.view.View;

class WebRetryClickListener implements android.view.View.OnClickListener {

    private final WebViewActivity activity;

    WebRetryClickListener(WebViewActivity
                                  activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        // pageUrl decides whether there is anything to load, but the reload uses currentUrl, which
        // WebJsBridge and back navigation may have changed since.
        if (TextUtils.isEmpty(activity.pageUrl)) {

            activity.showEmptyPage();
        } else {

            activity.errorLayout.setVisibility(View.GONE);
            activity.webView.loadUrl(activity.currentUrl);
        }
    }
}
