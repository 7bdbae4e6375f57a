/*
 * Runnable that puts ReadCardActivity back into its pre-read state when run.
 */
package com.privevia.yunnan.activity;

class ReadCardRestartRunnable implements Runnable {
    final ReadCardActivity activity;

    ReadCardRestartRunnable(ReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showPreReadState();
    }
}
