/*
 * Builds and shows the guard's two-button dialog titled 温馨提示, replacing any dialog already open so
 * the guard holds at most one.
 */
package com.privevia.yunnan.http;

import android.view.View;

import com.privevia.util.ui.DialogUtils;

    /**
     * Runs on the UI thread; the constructor takes leftText before rightText, the reverse
     * of showDialog's order.
     */
    class ShowDialogTask implements Runnable {
        final LoginGuard owner;
        final View.OnClickListener rightListener;
        final View.OnClickListener leftListener;
        final String rightText, message, leftText;
        final Boolean cancelable;

        ShowDialogTask(LoginGuard owner, String message, String leftText, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener, Boolean cancelable) {
            this.owner = owner;
            this.message = message;
            this.rightText = rightText;
            this.leftText = leftText;
            this.rightListener = rightListener;
            this.leftListener = leftListener;
            this.cancelable = cancelable;
        }

        public void run() {
            // The earlier dialog is dismissed first; otherwise the field would be overwritten and
            // the old dialog left on screen with no reference to close it.
            if (owner.dialog != null) {
                owner.dialog.dismiss();
                owner.dialog = null;
            }
            // The dialog is built from owner.context, set by sendAuthorizedRequest, not from
            // owner.activity.
            owner.dialog=DialogUtils.showTwoButtonDialog(owner.context,"温馨提示",message,leftText,rightText,leftListener,rightListener,cancelable);
            owner.dialog.show();
        }
    }
