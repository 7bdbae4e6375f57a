/*
 * Dismisses the activity's shared dialog and clears the slot; a null slot, as after onDestroy, is
 * skipped.
 */
package com.privevia.yunnan.base;

class DismissDialogRunnable implements Runnable {
    final BaseActivity activity;

    DismissDialogRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
