package com.privevia.yunnan.activity;

class DownloadProgressRunnable implements Runnable
{

    final DownloadCallback callback;
    final long current;
    final long total;

    DownloadProgressRunnable(DownloadCallback downloadcallback, long l, long l1)
    {
        callback = downloadcallback;
        total = l;
        current = l1;
    }

    @Override
    public void run()
    {
        callback.activity.progressBar.setMax((int)total);
        callback.activity.progressBar.setProgress((int)current);
        int i = (int)((float)current / total * 100F);
        callback.activity.processText.setText((new StringBuilder()).append(i).append("%").toString());
    }
}
