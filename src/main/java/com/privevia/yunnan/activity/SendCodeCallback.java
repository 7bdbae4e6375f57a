/*
 * Handles the request for a verification code in ForgetPasswordActivity. Status 0 only toasts the
 * server message and leaves the countdown running. Every other outcome cancels the countdown and
 * restores the get-code button before toasting a message. No method here calls hideLoading.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.support.ToastUtil;

class SendCodeCallback extends BaseCallback<HttpBaseMsg> {
	final ForgetPasswordActivity activity;

	SendCodeCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, HttpBaseMsg model, Response response) {
		if(model.getStatus() == 0) {
			ToastUtil.showToast(activity.context, model.getMessage());
			return;
		}
		// On a non-zero status the button is re-enabled right away rather than when the countdown
		// ends, so the user can ask for a new code.
		activity.countDownTimer.cancel();
		activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
		activity.getCodeButton.setText("获取验证码");
		activity.getCodeButton.setClickable(true);
		ToastUtil.showToast(activity.context, model.getMessage());
	}

	@Override
	public void onFailure(int code, int statusCode, String content, Response errorResponse) {
		// The countdown stops before any message is chosen, so the button is usable again
		// whichever toast follows.
		activity.countDownTimer.cancel();
		activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
		activity.getCodeButton.setText("获取验证码");
		activity.getCodeButton.setClickable(true);
		// A 500 response body is parsed as an HttpBaseMsg to show the server's message. Other
		// failures, and a 500 whose body is empty or not JSON, show the generic connection message.
		HttpBaseMsg msg = statusCode == 500 ? HttpBaseMsg.parse(content) : null;
		if(msg != null) {
			ToastUtil.showToast(activity.context, msg.getMessage());
		} else {
			ToastUtil.showToast(activity.context, activity.getResources().getString(R.string.connect_exception));
		}
	}

	@Override
	public void onError(int code, String content, Request error, Exception exception) {
		activity.countDownTimer.cancel();
		activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
		activity.getCodeButton.setText("获取验证码");
		activity.getCodeButton.setClickable(true);
		// The content passed to onError is shown unchanged.
		ToastUtil.showToast(activity.context, content);
	}
}
