/*
 * Retry handler for SuggestionAnswerActivity's error view: the error layout is hidden before the
 * loading indicator appears and the reply list is requested again.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {

    private final SuggestionAnswerActivity activity;

    ReloadClickListener(SuggestionAnswerActivity
                                activity) {
        this.activity = activity;
    }

    /**
     * Hides the error view and reloads replies in mode 0.
     */
    public void onClick(View v) {
        activity.errorLayout.setVisibility(View.GONE);
        activity.showLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        activity.loadReplies(0);
    }
}
