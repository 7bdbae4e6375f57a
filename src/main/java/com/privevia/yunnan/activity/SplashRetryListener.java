package com.privevia.yunnan.activity;

import android.view.View;

class SplashRetryListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashRetryListener(SplashActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {

        activity.dialog.dismiss();
        activity.checkVersion();
    }
}
