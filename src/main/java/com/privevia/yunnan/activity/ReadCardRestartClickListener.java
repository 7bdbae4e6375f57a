/*
 * Dialog button that closes the dialog and resumes the card reader with false, the same steps
 * ReadCardStartClickListener takes.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class ReadCardRestartClickListener implements View.OnClickListener {
    final ReadCardActivity activity;

    ReadCardRestartClickListener(ReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.resumeReader(false);
    }
}
