/*
 * Replaces the activity's shared dialog with a one-button dialog from DialogUtils.showOkDialog
 * that the back key and outside touches can always close. The dialog is shown only if the activity
 * is not finishing.
 */
package com.privevia.yunnan.base;

import android.view.View;

import com.privevia.util.ui.DialogUtils;

class ShowMessageDialogRunnable implements Runnable {
    final BaseActivity activity;
    final String title;
    final String message;
    final View.OnClickListener listener;

    ShowMessageDialogRunnable(BaseActivity baseActivity, String title, String msg, View.OnClickListener listener) {
        activity = baseActivity;
        this.title = title;
        message = msg;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        // As in the confirm case, a null message appears as the text "null".
        activity.dialog = DialogUtils.showOkDialog(activity, title, message + "", listener);
        activity.dialog.setCancelable(true);
        activity.dialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing()) {
            activity.dialog.show();
        }
    }
}
