/*
 * Reads the app's own versionName from the PackageManager and swallows any failure, so callers get
 * null instead of an exception.
 */
package com.privevia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The versionName of this app's package, or null when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionName = null;
        try {
            // Flags 0 asks for no extra package details. Any exception leaves versionName at its
            // null default and only prints the stack trace.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
