/*
 * Exposes two methods to JavaScript in RouteExpenseActivity's WebView for picking start and end
 * stations. JavaScript calls arrive on a WebView thread, not the UI thread, so each method only
 * posts a runnable through runOnUiThread, and the runnable updates the views.
 */
package com.privevia.yunnan.activity;

import android.webkit.JavascriptInterface;

class RouteJsBridge {

    RouteJsBridge(RouteExpenseActivity activity) {
        this.activity = activity;
    }

    final RouteExpenseActivity activity;

    @JavascriptInterface
    public void htmlCallJavaStart(String stationName, String stationCode) {
        activity.runOnUiThread(new JsStartRunnable(this, stationCode, stationName));
    }

    @JavascriptInterface
    public void htmlCallJavaEnd(String stationName, String stationCode) {
        activity.runOnUiThread(new JsEndRunnable(this, stationCode, stationName));
    }

}
