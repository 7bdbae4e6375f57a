/*
 * On click, loads the travel path page into RouteExpenseActivity's WebView and then calls
 * showWebView on the activity to display it.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class RouteTravelPathClickListener implements View.OnClickListener {

    final RouteExpenseActivity activity;

    RouteTravelPathClickListener(RouteExpenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl("https://www.toll-portal.example/mobile/travel_path.html");
        activity.showWebView();
    }
}
