/*
 * Dialog button handler that closes the dialog whose button was pressed, whatever button index it
 * receives.
 */
package com.privevia.yunnan.adapter;

import android.content.DialogInterface;

/**
 * 关闭对话框的按钮监听器
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final CustomerServiceAdapter owner;

    DismissDialogListener(CustomerServiceAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
