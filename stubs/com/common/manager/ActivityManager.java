package com.common.manager;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the common library's activity manager. exitApp finishes the activity it is given;
 * nothing registers other activities with it.
 */
public class ActivityManager {

    /** Ends the app by finishing the given activity. */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
