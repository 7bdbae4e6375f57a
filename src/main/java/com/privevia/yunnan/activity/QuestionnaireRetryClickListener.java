/*
 * Retry button for the questionnaire page. With no base url it shows the empty page; otherwise it
 * hides the error layout and reloads currentUrl, the last URL reported or restored.
 */
package com.privevia.yunnan.activity;

import android.text.TextUtils;
import android.view.View;

class QuestionnaireRetryClickListener implements View.OnClickListener {
    final QuestionnaireActivity activity;

    QuestionnaireRetryClickListener(QuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.url)) {
            activity.showEmptyPage();
        } else {
            activity.errorLayout.setVisibility(View.GONE);
            activity.webView.loadUrl(activity.currentUrl);
        }
    }

}
