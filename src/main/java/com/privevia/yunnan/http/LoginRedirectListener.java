/*
 * Handles the re-login choice: closes the dialog, sets is_login to false, starts LoginActivity
 * from the guard's context, broadcasts keepMainOtherFinish and finishes the guard's activity.
 */
package com.privevia.yunnan.http;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.activity.LoginActivity;
import com.privevia.yunnan.support.PreferenceUtil;

class LoginRedirectListener implements View.OnClickListener {
    final LoginGuard owner;

    LoginRedirectListener(LoginGuard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
        PreferenceUtil.put(owner.context,"is_login",false);
        Intent intent = new Intent(owner.context, LoginActivity.class);
        owner.context.startActivity(intent);
        owner.context.sendBroadcast(new Intent("keepMainOtherFinish"));
        owner.activity.finish();
    }
}
