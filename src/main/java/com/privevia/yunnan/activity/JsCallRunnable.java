package com.privevia.yunnan.activity;

import android.text.TextUtils;

class JsCallRunnable implements Runnable {
    private final String title;
    private final String currentUrl;
    private final WebJsBridge host;

    JsCallRunnable(WebJsBridge webJsBridge, String title, String currentUrl) {
        this.host = webJsBridge;
        this.title = title;
        this.currentUrl = currentUrl;
    }

    @Override
    public void run() {
        // A null or empty title is ignored and currentUrl stays unchanged. Otherwise it goes
        // to setTitle as it is.
        if (title != null && !TextUtils.isEmpty(title)) {
            host.activity.setTitle(title);
            host.activity.currentUrl = currentUrl;
        }
    }
}
