package com.privevia.yunnan.activity;

import android.text.TextUtils;

class JsCallRunnable implements Runnable {
    private final String jsonstr;
    private final String currentUrl;
    private final WebJsBridge host;

    JsCallRunnable(WebJsBridge webJsBridge, String jsonstr, String currentUrl) {
        this.host = webJsBridge;
        this.jsonstr = jsonstr;
        this.currentUrl = currentUrl;
    }

    @Override
    public void run() {
        // Null or empty JSON is ignored and currentUrl stays unchanged. Otherwise the string goes
        // to setTitle as it is.
        if (jsonstr != null && !TextUtils.isEmpty(jsonstr)) {
            host.activity.setTitle(jsonstr);
            host.activity.currentUrl = currentUrl;
        }
    }
}
