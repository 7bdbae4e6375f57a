/*
 * Handles one ETC lookup result for ETCSearchActivity and hands it back to the screen that started
 * it. When data is present, the map, station name, road name and ETC flag are put in an Intent.
 * The activity then returns result code 5 and finishes. A null model, null data or null object
 * only toasts a no-data message, and the screen stays open.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.ETCResultBean;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.support.ToastUtil;

class EtcResultCallback extends BaseCallback<ResObjectModel<ETCResultBean>> {
	final ETCSearchActivity activity;

	EtcResultCallback(ETCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, ResObjectModel<ETCResultBean> model, Response response) {
		activity.hideLoading();
		if(model == null) {
			ToastUtil.showToast(activity.context, "暂无数据");
			return;
		}
		if(model.getData() != null && model.getData().getObject() != null) {
			ETCResultBean result = model.getData().getObject();
			Intent intent = new Intent();
			intent.putExtra("map", result.getMap());
			intent.putExtra("orgfname", result.getStationParam().getName());
			intent.putExtra("address", result.getRoadParam().getName());
			// Concatenating with "" turns the flag into a String extra whatever its type, so a
			// value of true arrives as "true".
			intent.putExtra("hasEtc", result.getHasETC() + "");
			// Result code 5 is the value the calling screen must match to read these extras.
			activity.setResult(5, intent);
			activity.finish();
			return;
		}
		ToastUtil.showToast(activity.context, "暂无数据");
	}

	@Override
	public void onFailure(int code, int statusCode, String content, Response errorResponse) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context, activity.getResources().getString(R.string.connect_exception));
	}

	@Override
	public void onError(int code, String content, Request error, Exception exception) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context, content);
	}
}
