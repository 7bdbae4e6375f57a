package com.privevia.yunnan.activity;

import android.view.KeyEvent;
import android.view.View;

class WebBackKeyListener implements android.view.View.OnKeyListener {

    private final WebViewActivity activity;

    WebBackKeyListener(WebViewActivity
                               activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed only when WebView history exists, and steps back on the key-down only.
        // Returning false lets the activity handle Back normally, as WebBackClickListener does.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && activity.webView.canGoBack()) {
            activity.webView.goBack();
            activity.setTitle(activity.pageTitle);
            activity.currentUrl = activity.pageUrl;
            return true;
        } else
            return false;
    }
}
