/*
 * Key listener on the questionnaire web view that turns a hardware back press into web history
 * navigation while history remains.
 */
package com.privevia.yunnan.activity;

import android.view.KeyEvent;
import android.view.View;

class QuestionnaireKeyListener implements View.OnKeyListener {
    final QuestionnaireActivity activity;

    QuestionnaireKeyListener(QuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the ACTION_DOWN of BACK is consumed, and only while history exists. Otherwise the
        // listener returns false and the key goes on to default handling, such as closing the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && activity.webView.canGoBack()) {
            activity.webView.goBack();
            activity.setTitle(activity.title);
            activity.currentUrl = activity.url;
            handled = true;
        }
        return handled;
    }
}
