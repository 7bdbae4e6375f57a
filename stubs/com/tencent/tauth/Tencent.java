package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QQ SDK's entry point. There is no QQ client on this host and no network: a
 * share reaches nobody and is reported back as cancelled, later, on the main thread.
 */
public class Tencent {

    /**
     * Both arguments are ignored, while the SDK's instance is tied to the app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Shares to QQ (the bundle describes the item). Nothing is sent; the listener gets onCancel. */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** Forwards an activity result. No QQ screen is ever started here, so there is nothing to report. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
