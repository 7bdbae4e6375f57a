/*
 * Object exposed to page JavaScript. htmlCallJava lets a page set the activity's title and
 * currentUrl.
 */
package com.privevia.yunnan.activity;

import android.webkit.JavascriptInterface;

class WebJsBridge {

    final WebViewActivity activity;

    WebJsBridge(WebViewActivity
                        activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void htmlCallJava(final String title, final String currentUrl) {

        // JavaScript calls arrive off the UI thread, so the update is posted to the main thread.
        activity.runOnUiThread(new JsCallRunnable(this, title, currentUrl));
    }
}
