package com.privevia.yunnan.base;

import android.view.View;

import com.privevia.util.ui.DialogUtils;

/**
 * Only a dialog that is showing is dismissed first. A held dialog that is hidden is just replaced
 * in the field. DialogUtils.createDialog wraps the given view.
 */
class ShowCustomViewDialogRunnable implements Runnable {
    final BaseActivity activity;
    final View view;

    ShowCustomViewDialogRunnable(BaseActivity baseActivity, View dialogContentView) {
        activity = baseActivity;
        view = dialogContentView;
    }

    @Override
    public void run() {
        // 将之前的dialog隐藏
        if (activity.dialog != null&&activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        activity.dialog = DialogUtils.createDialog(activity, view);
        activity.dialog.show();
    }
}
