/*
 * Dialog button handler that only closes the dialog whose button was pressed and changes nothing
 * else.
 */
package com.privevia.yunnan.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ServiceDetailActivity activity;

    DismissClickListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
