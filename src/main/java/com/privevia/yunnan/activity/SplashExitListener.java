/*
 * Exit button handler for the splash dialog: it dismisses activity.dialog, asks ActivityManager to
 * exit the app, then passes Process.myTid() to Process.killProcess.
 */
package com.privevia.yunnan.activity;

import android.os.Process;
import android.view.View;

import com.common.manager.ActivityManager;

class SplashExitListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.dialog.dismiss();
        ActivityManager.exitApp(activity);
        Process.killProcess(Process.myTid());
    }
}
