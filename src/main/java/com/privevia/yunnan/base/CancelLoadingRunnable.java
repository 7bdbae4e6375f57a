/*
 * Cancels the activity's loading dialog when it exists and is showing; BaseActivity.hideLoading
 * runs it on the UI thread.
 */
package com.privevia.yunnan.base;

class CancelLoadingRunnable implements Runnable {
    final BaseActivity activity;

    CancelLoadingRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
    }
}
