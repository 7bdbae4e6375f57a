/*
 * Dialog button that only closes the dialog, leaving the reader and the screen state as they were.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class ReadCardRetryClickListener implements View.OnClickListener {
    final ReadCardActivity activity;

    ReadCardRetryClickListener(ReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
