/*
 * Applies one progress event to SplashActivity's progress bar and percentage label on the UI
 * thread.
 */
package com.privevia.yunnan.activity;

class DownloadProgressRunnable implements Runnable
{

    final DownloadCallback callback;
    final long current;
    final long total;

    DownloadProgressRunnable(DownloadCallback downloadcallback, long total, long current)
    {
        callback = downloadcallback;
        this.total = total;
        this.current = current;
    }

    @Override
    public void run()
    {
        callback.activity.progressBar.setMax((int)total);
        callback.activity.progressBar.setProgress((int)current);
        // Float division keeps the fraction instead of truncating it to 0. For example, current
        // 512 and total 2048 give 0.25 * 100 = 25%.
        int percent = (int)((float)current / total * 100F);
        callback.activity.processText.setText((new StringBuilder()).append(percent).append("%").toString());
    }
}
