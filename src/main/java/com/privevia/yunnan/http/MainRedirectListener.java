/*
 * Handles the other choice of the expiry dialog: closes it, broadcasts finish, starts MainActivity
 * with extra type set to RequestManager, sets is_login to false and finishes the guard's activity.
 */
package com.privevia.yunnan.http;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.support.PreferenceUtil;

class MainRedirectListener implements View.OnClickListener {
    final LoginGuard owner;

    MainRedirectListener(LoginGuard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
        Intent intent = new Intent(owner.context, MainActivity.class);
        intent.putExtra("type", "RequestManager");
        owner.context.sendBroadcast(new Intent("finish"));
        owner.context.startActivity(intent);
        PreferenceUtil.put(owner.context,"is_login",false);
        owner.activity.finish();
    }
}
