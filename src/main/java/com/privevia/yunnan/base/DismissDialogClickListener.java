/*
 * Click handler that closes the activity's shared dialog through dismissDialog; checkNfcEnabled
 * uses it for the warning's right button.
 */
package com.privevia.yunnan.base;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;

    DismissDialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
