/*
 * Handles the reply to RegisterActivity's registration request. On status 0 it shows a success
 * toast, returns to LoginActivity and finishes the register screen. On any other status, an HTTP
 * failure or a transport error, it hides loading, stops the verification countdown and restores
 * the code button so a new code can be requested, then shows a message.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.support.ToastUtil;

class RegisterCallback extends BaseCallback<HttpBaseMsg> {

    final RegisterActivity activity ;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void onSuccess(int what, int rspCode, HttpBaseMsg rspData, Response response) {
        activity.hideLoading();
        // Only status 0 counts as success; for any other value the server's message is shown.
        if (rspData.getStatus() == 0) {
            ToastUtil.show(activity.context, "注册成功");
            activity.intent = new Intent(activity.context, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity already in the task and removes the
            // activities above it. finish() then closes this screen as well.
            activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(activity.intent);
            activity.finish();
        } else {
            // The same reset appears in all three failure paths: cancel the countdown, restore the
            // default background, restore the label and make the button clickable. If one path
            // changes, keep the others in step.
            activity.countDownTimer.cancel();
            activity.verifyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
            activity.verifyButton.setText("获取验证码");
            activity.verifyButton.setClickable(true);
            ToastUtil.show(activity.context, rspData.getMessage());
        }
    }

    @Override
    public void onFailure(int what, int rspCode, String errorMsg, Response response) {
        activity.hideLoading();
        activity.countDownTimer.cancel();
        activity.verifyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
        activity.verifyButton.setText("获取验证码");
        activity.verifyButton.setClickable(true);
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onError(int what, String message, Request request, Exception exception) {
        activity.hideLoading();
        activity.countDownTimer.cancel();
        activity.verifyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
        activity.verifyButton.setText("获取验证码");
        activity.verifyButton.setClickable(true);
        ToastUtil.show(activity.context, message);
    }
}
