/*
 * Exit button handler for SplashActivity's update dialog: it dismisses activity.updateDialog, asks
 * ActivityManager to exit the app, then passes Process.myTid() to Process.killProcess.
 */
package com.privevia.yunnan.activity;

import android.os.Process;
import android.view.View;

import com.common.manager.ActivityManager;

class DialogExitListener implements View.OnClickListener
{
    final SplashActivity activity;

    DialogExitListener(SplashActivity splashactivity)
    {
        activity = splashactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.updateDialog.dismiss();
        ActivityManager.exitApp(activity);
        Process.killProcess(Process.myTid());
    }
}
