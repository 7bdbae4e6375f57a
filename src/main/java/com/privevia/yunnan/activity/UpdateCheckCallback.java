/*
 * Handles the version check that SplashActivity starts. A successful body is parsed with Gson into
 * the server version and download URL. A newer version shows the update prompt; otherwise the app
 * goes to the main screen no earlier than three seconds after startTime. Cancellation and errors
 * both show the network-error dialog with exit and retry listeners.
 */
package com.privevia.yunnan.activity;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.privevia.yunnan.bean.UpdateBean;
import com.privevia.yunnan.bean.base.ResObjectModel;

import org.xutils.common.Callback;

class UpdateCheckCallback implements Callback.CommonCallback<String> {

    final SplashActivity activity;
    final long startTime;

    UpdateCheckCallback(SplashActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

        activity.showDialog(false, "网络异常,是否重新开始?", "是", "否",
                activity.onExitListener, activity.onRetryListener);
    }

    @Override
    public void onError(Throwable throwable, boolean flag) {

        activity.showDialog(false, "网络异常,是否重新开始?", "是", "否",
                activity.onExitListener, activity.onRetryListener);

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(String result) {

        parseUpdate(result);
    }

    public void parseUpdate(String body) {
        Gson gson = new Gson();
        // UpdateTypeToken supplies the full generic type ResObjectModel<UpdateBean>, so Gson can
        // build the nested model.
        ResObjectModel<UpdateBean> object = gson.fromJson(body, new UpdateTypeToken(this).getType());
        // The version arrives as a string and is compared as an int with getVersionCode.
        activity.serverVersion = Integer.parseInt(object.getData().getObject().getVersion());
        activity.apkUrl = object.getData().getObject().getDownloadUrl();
        if (activity.serverVersion > activity.getVersionCode()) {
            activity.showUpdatePrompt();
        } else {
            // For example, with startTime at 1000 ms and the check done at 1800 ms, time is 800
            // and goToMain is posted 2200 ms later. If the check finishes at 4500 ms, time is 3500
            // and goToMain runs at once.
            long time = System.currentTimeMillis() - startTime;
            if (time < 3000L) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.goToMain();
                    }
                }, 3000L - time);
            } else {
                activity.goToMain();
            }
        }
    }
}
