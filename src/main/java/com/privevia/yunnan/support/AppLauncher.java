/*
 * Checks for and starts other installed apps by package name, using the package manager's launch
 * intent; a null intent means there is no launchable app.
 */
package com.privevia.yunnan.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppLauncher {

    private static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        Intent launchIntent = getLaunchIntent(context, packageName);
        return (launchIntent != null);
    }

    /**
     * Returns true once startActivity is called; a null intent returns false without starting
     * anything.
     */
    public static boolean launchApp(Context context, String packageName) {
        boolean ret = false;
        Intent launchIntent = getLaunchIntent(context, packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
            ret = true;
        }
        return ret;
    }
}
