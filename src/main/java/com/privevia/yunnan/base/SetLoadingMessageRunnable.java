/*
 * Updates the loading dialog's message and shows the dialog if hidden; BaseActivity.showLoading
 * runs it on the UI thread.
 */
package com.privevia.yunnan.base;

import android.widget.TextView;

import com.privevia.yunnan.R;

class SetLoadingMessageRunnable implements Runnable {
    final BaseActivity activity;
    final String message;

    SetLoadingMessageRunnable(BaseActivity baseActivity, String msg) {
        activity = baseActivity;
        message = msg;
    }

    @Override
    public void run() {
        TextView loadingText = (TextView) activity.loadingDialog.findViewById(R.id.tv_message);
        // A null message or a dialog without a tv_message view keeps the previous text; calling
        // again while showing only changes the text.
        if (loadingText != null && message != null) {
            loadingText.setText(message + "");
        }
        if (!activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }
}
