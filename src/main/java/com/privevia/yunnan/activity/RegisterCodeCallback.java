/*
 * Handles the reply to the verification code request. A nonzero status, an HTTP failure with code
 * 200 or 500, or a transport error stops the countdown and re-enables the code button. A zero
 * status leaves the countdown running and only shows the server's message. Unlike
 * RegisterCallback, no path here calls hideLoading.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.support.ToastUtil;

class RegisterCodeCallback extends BaseCallback<HttpBaseMsg> {

	final RegisterActivity activity;

	RegisterCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int what, int rspCode, HttpBaseMsg rspData, Response response) {
		// Both branches show the server's message; only a rejected request resets the button.
		if (rspData.getStatus() != 0) {
			activity.countDownTimer.cancel();
			activity.verifyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
			activity.verifyButton.setText("获取验证码");
			activity.verifyButton.setClickable(true);
			ToastUtil.show(activity.context, rspData.getMessage());
		} else {
			ToastUtil.show(activity.context, rspData.getMessage());
		}
	}

	@Override
	public void onFailure(int what, int rspCode, String errorMsg, Response response) {
		// Only response codes 200 and 500 lead to the reset. For example, a 404 changes nothing:
		// no toast appears and the button stays disabled.
		if (rspCode == 200 || rspCode == 500) {
			// The failure body is parsed as an HttpBaseMsg so that the server's own message can be
			// shown.
			HttpBaseMsg httpBaseMsg = HttpBaseMsg.parse(errorMsg);
			activity.countDownTimer.cancel();
			activity.verifyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
			activity.verifyButton.setText("获取验证码");
			activity.verifyButton.setClickable(true);
			// an empty or non-JSON body gets the generic connection message
			ToastUtil.show(activity.context, httpBaseMsg != null ? httpBaseMsg.getMessage()
					: activity.getResources().getString(R.string.connect_exception));
		}
	}

	@Override
	public void onError(int what, String message, Request request, Exception exception) {
		activity.countDownTimer.cancel();
		activity.verifyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_code));
		activity.verifyButton.setText("获取验证码");
		activity.verifyButton.setClickable(true);
		ToastUtil.show(activity.context, message);
	}
}
