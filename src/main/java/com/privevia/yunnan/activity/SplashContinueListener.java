package com.privevia.yunnan.activity;

import android.view.View;

class SplashContinueListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashContinueListener(SplashActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {

        activity.dialog.dismiss();

        activity.downloadApk();
    }
}
