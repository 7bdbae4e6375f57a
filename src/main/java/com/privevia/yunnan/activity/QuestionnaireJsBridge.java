/*
 * Object exposed to page script. htmlCallJava hands the reported title and URL to JsBridgeRunnable
 * on the UI thread.
 */
package com.privevia.yunnan.activity;

import android.webkit.JavascriptInterface;

class QuestionnaireJsBridge {
    final QuestionnaireActivity activity;

    QuestionnaireJsBridge(QuestionnaireActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void htmlCallJava(String title, String currentUrl) {
        // Script calls arrive on a web view background thread, so view updates must be posted to
        // the UI thread.
        activity.runOnUiThread(new JsBridgeRunnable(this, title, currentUrl));
    }
}
