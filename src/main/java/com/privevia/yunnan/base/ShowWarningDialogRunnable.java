/*
 * Replaces the activity's shared dialog with a two-button warning and shows it at once. Unlike the
 * confirm and message runnables, it does not check whether the activity is finishing.
 */
package com.privevia.yunnan.base;

import android.view.View;

import com.privevia.util.ui.DialogUtils;

/**
 * Two-button dialog with a fixed title. DialogUtils receives the texts and listeners in this
 * order: left button first, then right.
 */
class ShowWarningDialogRunnable implements Runnable {
    final BaseActivity activity;
    final String message;
    final String leftText;
    final String rightText;
    final View.OnClickListener leftListener;
    final View.OnClickListener rightListener;
    final Boolean cancelable;

    ShowWarningDialogRunnable(BaseActivity baseActivity, String message, String leftText, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener,Boolean cancelable) {
        activity = baseActivity;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        // The cancelable flag goes to DialogUtils instead of being set on the dialog here, and the
        // message is passed as is, without the "" append used by the other runnables.
        activity.dialog =DialogUtils.showTwoButtonDialog(activity,"温馨提示",message,leftText,rightText,leftListener,rightListener,cancelable);
        activity.dialog.show();
    }
}
