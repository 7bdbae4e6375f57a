/*
 * SplashDelayThread posts this to the UI thread after its pause; it moves the splash activity on
 * to the main screen through goToMain.
 */
package com.privevia.yunnan.activity;

class SplashDelayRunnable implements Runnable {

    final SplashDelayThread thread;

    SplashDelayRunnable(SplashDelayThread thread1) {
        thread = thread1;
    }

    @Override
    public void run() {

        thread.activity.goToMain();
    }
}
