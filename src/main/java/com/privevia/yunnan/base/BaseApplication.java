/*
 * Process-wide setup run once when the app starts. It keeps the application context in a static
 * field for code without an activity, and records a Handler and the id of the starting thread. It
 * then initialises ApiClient, xUtils and b_2 in that order.
 */
package com.privevia.yunnan.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.d.a.b_2;
import com.privevia.yunnan.http.client.ApiClient;

import org.xutils.x;

public class BaseApplication extends Application {
    private static Context appContext;
    private static Handler mainHandler;
    private static int mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainHandler = new Handler();
        mainThreadId = Process.myTid();
        ApiClient.getInstance().init(this);
        x.Ext.init(this);
        b_2.a(appContext, b_2.a_2.E_UM_NORMAL);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
