/*
 * Static helpers that build a one-button alert and dismiss a dialog only when it is on screen.
 */
package com.privevia.util.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog helpers shared by the screens.
 */
public class DialogHelper {

    /**
     * A plain alert with one "确定" button that calls okListener. The caller shows it.
     */
    public static Dialog createAlertDialog(Context context, String title, String message,
                                           DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The positive button also closes the dialog after okListener runs, and a null listener
        // just closes it.
        builder.setPositiveButton("确定", okListener);
        return builder.create();
    }

    /**
     * Dismisses the dialog when there is one and it is showing.
     */
    public static void dismissDialog(Dialog dialog) {
        // The null check lets callers pass a dialog field that was never created, and isShowing
        // skips dialogs already hidden or dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
