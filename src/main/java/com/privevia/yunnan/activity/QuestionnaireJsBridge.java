package com.privevia.yunnan.activity;

import android.webkit.JavascriptInterface;

class QuestionnaireJsBridge {
    final QuestionnaireActivity activity;

    QuestionnaireJsBridge(QuestionnaireActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void htmlCallJava(String key, String value) {
        activity.runOnUiThread(new JsBridgeRunnable(this, key, value));
    }
}
