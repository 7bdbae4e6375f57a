/*
 * Dialog button listener whose click closes the dialog that owns the button, whichever button
 * index was pressed.
 */
package com.privevia.yunnan.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ServiceMapFragment fragment;

    DismissDialogListener(ServiceMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
