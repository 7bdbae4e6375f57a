/*
 * Download button handler for SplashActivity. It closes the activity's dialog before calling
 * downloadApk, so the dialog is gone before the download starts.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class SplashDownloadListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashDownloadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.dialog.dismiss();

        activity.downloadApk();
    }
}
