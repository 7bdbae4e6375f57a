package com.privevia.yunnan.http;

import android.view.View;

import com.privevia.util.ui.DialogUtils;

    /**
     * Runs on the UI thread; the constructor takes negativeText before positiveText, the reverse
     * of showDialog's order.
     */
    class ShowDialogTask implements Runnable {
        final LoginGuard owner;
        final View.OnClickListener negativeListener;
        final View.OnClickListener positiveListener;
        final String positiveText, message, negativeText;
        final Boolean cancelable;

        ShowDialogTask(LoginGuard owner, String message, String negativeText, String positiveText, View.OnClickListener posListener, View.OnClickListener ngeListener, Boolean cancelable) {
            this.owner = owner;
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.negativeListener = ngeListener;
            this.positiveListener = posListener;
            this.cancelable = cancelable;
        }

        public void run() {
            // Any earlier dialog is dismissed first, so owner.dialog holds only the latest one.
            if (owner.dialog != null) {
                owner.dialog.dismiss();
                owner.dialog = null;
            }
            owner.dialog=DialogUtils.showTwoButtonDialog(owner.context,"温馨提示",message,negativeText,positiveText,positiveListener,negativeListener,cancelable);
            owner.dialog.show();
        }
    }
