package com.privevia.yunnan.base;

import android.view.View;

import com.privevia.util.ui.DialogUtils;

/**
 * Two-button dialog with a fixed title. okT is stored as secondText and cT as firstText, lis1 and
 * lis2 as firstListener and secondListener. DialogUtils receives them in that order.
 */
class ShowWarningDialogRunnable implements Runnable {
    final BaseActivity activity;
    final String message;
    final String secondText;
    final String firstText;
    final View.OnClickListener firstListener;
    final View.OnClickListener secondListener;
    final Boolean cancelable;

    ShowWarningDialogRunnable(BaseActivity baseActivity, String ms, String okT, String cT, View.OnClickListener lis1, View.OnClickListener lis2,Boolean cancel) {
        activity = baseActivity;
        message = ms;
        secondText = okT;
        firstText = cT;
        firstListener = lis1;
        secondListener = lis2;
        cancelable = cancel;
    }

    @Override
    public void run() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        activity.dialog =DialogUtils.showTwoButtonDialog(activity,"温馨提示",message,secondText,firstText,firstListener,secondListener,cancelable);
        // Shown without checking isFinishing, unlike the confirm and message dialogs.
        activity.dialog.show();
    }
}
