/*
 * Replaces the activity's shared dialog with a confirm dialog from DialogUtils. It applies the
 * cancelable flag to both the back key and outside touches, and shows the dialog only if the
 * activity is not finishing.
 */
package com.privevia.yunnan.base;

import android.view.View;

import com.privevia.util.ui.DialogUtils;

class ShowConfirmDialogRunnable implements Runnable {
    final BaseActivity activity;
    final String title;
    final String message;
    final View.OnClickListener listener;
    final Boolean cancelable;

    ShowConfirmDialogRunnable(BaseActivity baseActivity, String title, String msg, View.OnClickListener listener, Boolean cancelable) {
        activity = baseActivity;
        this.title = title;
        message = msg;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        // Appending "" turns a null message into the text "null".
        activity.dialog = DialogUtils.showConfirmDialog(activity, title, message + "", listener);
        activity.dialog.setCancelable(cancelable);
        activity.dialog.setCanceledOnTouchOutside(cancelable);
        // The dialog is stored even when not shown, so a later dismissDialog or onDestroy still
        // clears it.
        if (!activity.isFinishing()) {
            activity.dialog.show();
        };
    }
}
