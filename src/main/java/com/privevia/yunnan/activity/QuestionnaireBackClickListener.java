/*
 * Back button handler for the questionnaire screen. It steps back through web history first and
 * leaves the activity only when no history is left.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class QuestionnaireBackClickListener implements View.OnClickListener {
    final QuestionnaireActivity activity;

    QuestionnaireBackClickListener(QuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            // After going back, the title and currentUrl revert to the activity's base title and
            // url values.
            activity.setTitle(activity.title);
            activity.currentUrl = activity.url;
        } else {
            activity.onBackPressed();
        }
    }

}
