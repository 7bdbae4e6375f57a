package com.privevia.yunnan.activity;

import android.text.TextUtils;

class JsBridgeRunnable implements Runnable {
    final QuestionnaireJsBridge owner;
    final String key;
    final String value;

    JsBridgeRunnable(QuestionnaireJsBridge owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        if (key == null || TextUtils.isEmpty(key)) {
            return;
        }
        owner.activity.setTitle(key);
        owner.activity.currentUrl = value;
    }
}
