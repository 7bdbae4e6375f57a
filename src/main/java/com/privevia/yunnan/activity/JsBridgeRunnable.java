/*
 * Applies a title and URL reported by page script to QuestionnaireActivity on the UI thread, after
 * QuestionnaireJsBridge posts it there.
 */
package com.privevia.yunnan.activity;

import android.text.TextUtils;

class JsBridgeRunnable implements Runnable {
    final QuestionnaireJsBridge owner;
    final String title;
    final String currentUrl;

    JsBridgeRunnable(QuestionnaireJsBridge owner, String title, String currentUrl) {
        this.owner = owner;
        this.title = title;
        this.currentUrl = currentUrl;
    }

    @Override
    public void run() {
        // A null or empty title drops the whole update, so currentUrl is also left unchanged.
        if (title == null || TextUtils.isEmpty(title)) {
            return;
        }
        owner.activity.setTitle(title);
        owner.activity.currentUrl = currentUrl;
    }
}
