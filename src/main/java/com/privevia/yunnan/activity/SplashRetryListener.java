/*
 * Retry button handler for the splash network-error dialog: it dismisses activity.dialog and calls
 * checkVersion again.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class SplashRetryListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.dialog.dismiss();
        activity.checkVersion();
    }
}
