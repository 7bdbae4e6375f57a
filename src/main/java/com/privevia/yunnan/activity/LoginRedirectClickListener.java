/*
 * Dialog button handler in SuggestionAnswerActivity that sends the user back to login. The dialog
 * is closed first, and LoginActivity starts before the keepMainOtherFinish broadcast goes out.
 * is_login is stored as false before this screen finishes.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.support.PreferenceUtil;

class LoginRedirectClickListener implements android.view.View.OnClickListener {

    private final SuggestionAnswerActivity activity;

    LoginRedirectClickListener(SuggestionAnswerActivity
                                       activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dismissDialog();
        Intent intent = new Intent(activity.context, LoginActivity.class);
        activity.context.startActivity(intent);
        activity.context.sendBroadcast(new Intent("keepMainOtherFinish"));
        PreferenceUtil.putBoolean(activity.context, "is_login", false);
        activity.finish();
    }
}
