package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.http.callback.ProgressCallback;

import java.io.File;
import java.io.IOException;

class DownloadCallback implements ProgressCallback {

    final SplashActivity activity;

    DownloadCallback(SplashActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onFailure(Request httperror, IOException ioexception) {
        activity.runOnUiThread(new DownloadErrorRunnable(this));
    }

    @Override
    public void onProgress(long l, long l1, Request httperror) {
        activity.runOnUiThread(new DownloadProgressRunnable(this, l1, l));
    }

    @Override
    public void onSuccess(File file, Response httpresponse) {
        activity.runOnUiThread(new DownloadFinishRunnable(this));
    }
}
