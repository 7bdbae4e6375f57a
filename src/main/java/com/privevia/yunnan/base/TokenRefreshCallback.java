/*
 * Handles the reply to BaseActivity.refreshToken. A status of 0 stores the new access token and
 * lets the activity resume through onTokenRefreshed. Any other status, HTTP failure or error hides
 * the loading dialog, and a failure body with status 607 sends the user back to login.
 */
package com.privevia.yunnan.base;

import android.content.Intent;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.LoginActivity;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.Login;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

class TokenRefreshCallback extends BaseCallback<ResObjectModel<Login>> {
    final BaseActivity activity;

    TokenRefreshCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, ResObjectModel<Login> res, Response response) {
        // On success the loading dialog is left to onTokenRefreshed, which does nothing in
        // BaseActivity; only the access token is saved, and the stored refresh token is kept.
        if (res.getStatus() == 0) {
            String token = res.getData().getObject().getAccess_token();
            PreferenceUtil.putString(activity.context, "access_token", token);
            activity.onTokenRefreshed();
        } else {
            activity.hideLoading();
        }
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String responseBody, Response response) {
        activity.hideLoading();
        // Server errors and 404 only show a connection toast. Other failures have their body
        // parsed as HttpBaseMsg; an empty or non-JSON one gives no status.
        if (statusCode >= 500 || statusCode == 404) {
            ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
        } else {
            HttpBaseMsg msg = HttpBaseMsg.parse(responseBody);
            int status = msg == null ? 0 : msg.getStatus();
            // 607 ends the session: open LoginActivity, broadcast the action finish, toast, clear
            // is_login, and finish this activity last; any other status only hides the loading
            // dialog.
            if (status == 607) {
                Intent intent = new Intent(activity.context, LoginActivity.class);
                activity.startActivity(intent);
                activity.context.sendBroadcast(new Intent("finish"));
                ToastUtil.show(activity.context, "登录失效请重新登录");
                PreferenceUtil.putBoolean(activity.context, "is_login", false);
                activity.finish();
            }
        }
    }

    @Override
    public void onError(int requestCode, String message, Request request, Exception e) {
        activity.hideLoading();
        ToastUtil.show(activity.context,message);
    }
}
