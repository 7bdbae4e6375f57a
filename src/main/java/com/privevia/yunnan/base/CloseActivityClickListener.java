/*
 * Click handler that finishes the given activity; bindTitleLeftClose puts it on the left title
 * icon.
 */
package com.privevia.yunnan.base;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;

    CloseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
