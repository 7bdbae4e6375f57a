/*
 * Title-bar back button for WebViewActivity: it steps back in WebView history when there is
 * history, otherwise it acts like the system Back.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class WebBackClickListener implements android.view.View.OnClickListener {

    private final WebViewActivity activity;

    WebBackClickListener(WebViewActivity
                                 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            // After goBack, the title and currentUrl come from pageTitle and pageUrl, not from the
            // page being returned to.
            activity.setTitle(activity.pageTitle);
            activity.currentUrl = activity.pageUrl;
        } else {
            activity.onBackPressed();
        }
    }
}
