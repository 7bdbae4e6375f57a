/*
 * Handles the password reset reply for ForgetPasswordActivity. Status 0 toasts the server message
 * and closes the screen. Any other status, failure or error first stops the countdown. It then
 * restores the get-code button's background, label and clickability so a new code can be
 * requested, and toasts the matching message.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.support.ToastUtil;

class ResetPasswordCallback extends BaseCallback<HttpBaseMsg> {
	final ForgetPasswordActivity activity;

	ResetPasswordCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, HttpBaseMsg model, Response response) {
		activity.hideLoading();
		if(model.getStatus() == 0) {
			ToastUtil.showToast(activity.context, model.getMessage());
			activity.finish();
			return;
		}
		// The same four-step button restore appears in every method here and in SendCodeCallback.
		// A change to the button's idle look must be made in all of them.
		activity.countDownTimer.cancel();
		activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
		activity.getCodeButton.setText("获取验证码");
		activity.getCodeButton.setClickable(true);
		ToastUtil.showToast(activity.context, model.getMessage());
	}

	@Override
	public void onFailure(int code, int statusCode, String content, Response errorResponse) {
		activity.hideLoading();
		activity.countDownTimer.cancel();
		activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
		activity.getCodeButton.setText("获取验证码");
		activity.getCodeButton.setClickable(true);
		ToastUtil.showToast(activity.context, activity.getResources().getString(R.string.connect_exception));
	}

	@Override
	public void onError(int code, String content, Request error, Exception exception) {
		activity.hideLoading();
		activity.countDownTimer.cancel();
		activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
		activity.getCodeButton.setText("获取验证码");
		activity.getCodeButton.setClickable(true);
		ToastUtil.showToast(activity.context, content);
	}
}
