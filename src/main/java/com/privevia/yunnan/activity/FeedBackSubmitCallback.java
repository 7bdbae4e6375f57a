/*
 * Handles the feedback submission reply for FeedBackActivity. Status 0 confirms, empties the field
 * and closes the screen. Status 300 shows a fixed message about the daily limit of five
 * submissions. Any other status shows the server's message. Failures and errors only toast, so the
 * typed feedback is kept for another try.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.support.ToastUtil;

class FeedBackSubmitCallback extends BaseCallback<HttpBaseMsg> {
	final FeedBackActivity activity;

	FeedBackSubmitCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, HttpBaseMsg model, Response response) {
		activity.hideLoading();
		if(model.getStatus() == 0) {
			ToastUtil.showToast(activity.context, "提交成功");
			activity.feedbackEdit.setText("");
			activity.finish();
		} else if(model.getStatus() == 300) {
			ToastUtil.showToast(activity.context, "当天提交次数不能超过5次");
		} else {
			ToastUtil.showToast(activity.context, model.getMessage());
		}
	}

	@Override
	public void onFailure(int code, int statusCode, String content, Response errorResponse) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context, activity.getString(R.string.connect_exception));
	}

	@Override
	public void onError(int code, String content, Request request, Exception exception) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context, content);
	}
}
