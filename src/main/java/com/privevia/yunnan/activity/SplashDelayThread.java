/*
 * Background thread that holds the splash screen for three seconds, then posts SplashDelayRunnable
 * to the UI thread so goToMain runs there.
 */
package com.privevia.yunnan.activity;

import android.os.SystemClock;

class SplashDelayThread extends Thread {
    final SplashActivity activity;

    SplashDelayThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        SystemClock.sleep(3000L);
        activity.runOnUiThread(new SplashDelayRunnable(this));
    }
}
