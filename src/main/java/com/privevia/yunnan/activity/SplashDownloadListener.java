package com.privevia.yunnan.activity;

import android.view.View;

class SplashDownloadListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashDownloadListener(SplashActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {

        activity.dialog.dismiss();

        activity.downloadApk();
    }
}
