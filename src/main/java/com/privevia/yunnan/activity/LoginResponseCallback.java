/*
 * Handles the three outcomes of the login request for LoginActivity. Every path first hides the
 * activity's loading indicator. A success then saves the returned tokens and opens MainActivity;
 * otherwise a toast is chosen from the HTTP code or from the parsed error status. The account
 * field is read when the response arrives, so it must still hold the value that was submitted.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;

import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.Login;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.statistics.sdk.StatAgent;

class LoginResponseCallback extends BaseCallback<ResObjectModel<com.privevia.yunnan.bean.Login>> {

    final LoginActivity activity;

    LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求成功时调用，保存登录口令并进入主界面
     */
    @Override
    public void onSuccess(int requestCode, int httpCode, ResObjectModel<com.privevia.yunnan.bean.Login> response, Response httpResponse) {
        activity.hideLoading();
        // Status 0 is the only success. Any other status in a successful HTTP reply shows the
        // server's message and keeps the user on the login screen.
        if (response.getStatus() == 0) {
            Login login = response.getData().getObject();
            PreferenceUtil.put(activity.context, "access_token", login.getAccess_token());
            PreferenceUtil.put(activity.context, "refresh_token", login.getRefresh_token());
            PreferenceUtil.put(activity.context, "expires_in", login.getExpires_in());
            PreferenceUtil.put(activity.context, "token_type", login.getToken_type());
            PreferenceUtil.put(activity.context, "is_login", true);
            PreferenceUtil.put(activity.context, "load_again", false);
            PreferenceUtil.put(activity.context, "position", 0);
            // The account text is trimmed the same way for storage and for StatAgent, so both
            // receive the same value.
            PreferenceUtil.put(activity.context, "phone_number", activity.accountEdit.getText().toString().trim());
            StatAgent.setUserAccount(activity.accountEdit.getText().toString().trim());

            activity.intent = new Intent(activity.context, MainActivity.class);
            // If a MainActivity already sits in the task, CLEAR_TOP clears the activities above
            // it, and finish() then takes the login screen off the back stack.
            activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(activity.intent);//新页面接收数据
            activity.finish();
        } else {
            ToastUtil.show(activity.context, response.getMessage());
        }
    }

    @Override
    public void onFailure(int requestCode, int httpCode, String errorMsg, Response response) {
        activity.hideLoading();
        // A 404 or any 5xx code never has its body parsed; for example, a 503 goes straight to the
        // generic server message.
        if (httpCode == 404 || httpCode >= 500) {
            ToastUtil.show(activity.context, "服务器异常，请稍后再试");
        } else {
            HttpBaseMsg errorMessage = HttpBaseMsg.parse(errorMsg);

            // An empty or non-JSON body carries no status: the generic message.
            if (errorMessage == null) {
                ToastUtil.show(activity.context, "服务器异常，请稍后再试");
            } else if (errorMessage.getStatus() == 604) {
                ToastUtil.show(activity.context, "账户名或密码错误");
            } else if (errorMessage.getStatus() == 608) {
                ToastUtil.show(activity.context, errorMessage.getMessage());
            } else if (errorMessage.getStatus() == 609) {
                ToastUtil.show(activity.context, errorMessage.getMessage());
            } else {
                ToastUtil.show(activity.context, "服务器异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(int requestCode, String tip, Request error, Exception exception) {
        activity.hideLoading();
        ToastUtil.show(activity.context, tip);
    }
}
