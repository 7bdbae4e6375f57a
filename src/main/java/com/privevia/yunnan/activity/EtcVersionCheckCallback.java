/*
 * Handles the reply of the ETC data version check for ETCSearchActivity. Every outcome hides
 * loading first. Success compares the server's version with the saved one and, when it is newer,
 * saves it, shows loading and calls onTokenRefreshed. Failure toasts the connect_exception text,
 * and error toasts the content it receives.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.VersonCode;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

/**
 * Reloads cached data when the server reports a newer version than the one stored under "etccode".
 */
class EtcVersionCheckCallback extends BaseCallback<ResObjectModel<VersonCode>> {
	final ETCSearchActivity activity;

	EtcVersionCheckCallback(ETCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, ResObjectModel<VersonCode> model, Response response) {
		activity.hideLoading();
		try {
			// The default of -1 means a first run reloads for any server version of 0 or more. For
			// example, stored 3 and server 4 stores 4 and reloads; server 3 does nothing.
			int storedVersion = PreferenceUtil.getInt(activity.context, "etccode", -1);
			int serverVersion = model.getData().getObject().getVersion();
			if(storedVersion < serverVersion) {
				// The new version is stored before the reload starts.
				PreferenceUtil.putInt(activity.context, "etccode", serverVersion);
				activity.showLoading("正在加载中...");
				activity.onTokenRefreshed();
			}
		} catch (Exception e) {
			// A null data or object throws before putInt and is only printed here, so the saved
			// version stays unchanged and no reload starts.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int code, int statusCode, String content, Response errorResponse) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context, activity.getResources().getString(R.string.connect_exception));
	}

	@Override
	public void onError(int code, String content, Request error, Exception exception) {
		activity.hideLoading();
		// onFailure ignores the content it is given, while this handler shows it as the toast
		// text.
		ToastUtil.showToast(activity.context, content);
	}
}
