/*
 * Relays the download's progress callbacks to the UI thread by posting one Runnable per event. A
 * progress event updates the bar, a failure offers a retry dialog, and success leads to
 * installApk.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.http.callback.ProgressCallback;

import java.io.File;
import java.io.IOException;

class DownloadCallback implements ProgressCallback {

    final SplashActivity activity;

    DownloadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        activity.runOnUiThread(new DownloadErrorRunnable(this));
    }

    @Override
    public void onProgress(long current, long total, Request request) {
        // The arguments are swapped here to match the constructor's (callback, total, current)
        // order.
        activity.runOnUiThread(new DownloadProgressRunnable(this, total, current));
    }

    @Override
    public void onSuccess(File file, Response response) {
        activity.runOnUiThread(new DownloadFinishRunnable(this));
    }
}
