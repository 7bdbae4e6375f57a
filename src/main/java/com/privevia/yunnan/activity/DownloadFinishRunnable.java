/*
 * Runs on the UI thread once the download succeeds. It clears the dialog state the same way the
 * error path does, then calls installApk.
 */
package com.privevia.yunnan.activity;

class DownloadFinishRunnable implements Runnable
{

    final DownloadCallback callback;

    DownloadFinishRunnable(DownloadCallback downloadcallback)
    {
        callback = downloadcallback;
    }

    @Override
    public void run()
    {
        callback.activity.updateDialog.dismiss();
        callback.activity.updateView = null;
        callback.activity.dialogBuilder = null;
        callback.activity.installApk();
    }
}
