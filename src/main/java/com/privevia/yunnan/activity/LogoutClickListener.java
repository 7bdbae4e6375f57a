/*
 * Dialog button handler in SuggestionAnswerActivity that goes to MainActivity instead of login.
 * MainActivity receives a type extra naming this screen. The finish broadcast is sent before
 * MainActivity starts, and is_login is stored as false before this screen closes.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.support.PreferenceUtil;

class LogoutClickListener implements android.view.View.OnClickListener {


    private final SuggestionAnswerActivity activity;

    LogoutClickListener(SuggestionAnswerActivity
                                activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dismissDialog();
        Intent intent = new Intent(activity.context, MainActivity.class);
        intent.putExtra("type", "SuggestionAnswerActivity");
        activity.context.sendBroadcast(new Intent("finish"));
        activity.context.startActivity(intent);
        PreferenceUtil.putBoolean(activity.context, "is_login", false);
        activity.finish();
    }
}
