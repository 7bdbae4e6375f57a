/*
 * Dialog button that closes the dialog, then resumes the card reader with false, just as
 * ReadCardRestartClickListener does.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class ReadCardStartClickListener implements View.OnClickListener {
    final ReadCardActivity activity;

    ReadCardStartClickListener(ReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.resumeReader(false);
    }

}
