/*
 * Runs on the UI thread after a failed download. It closes the progress dialog, clears the
 * activity's updateView and dialogBuilder, and shows a yes/no prompt asking whether to start the
 * download again.
 */
package com.privevia.yunnan.activity;

class DownloadErrorRunnable implements Runnable {
    final DownloadCallback callback;

    DownloadErrorRunnable(DownloadCallback downloadcallback) {
        callback = downloadcallback;
    }

    @Override
    public void run() {
        callback.activity.updateDialog.dismiss();
        callback.activity.updateView = null;
        callback.activity.dialogBuilder = null;
        callback.activity.showDialog(false, "下载异常,是否重新开始?", "是", "否", callback.activity.onExitListener, callback.activity.onDownloadListener);
    }
}
