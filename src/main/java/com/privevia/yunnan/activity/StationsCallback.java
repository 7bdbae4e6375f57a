/*
 * Handles the reply of a toll-station request for ETCSearchActivity. Every outcome hides loading
 * first. Success replaces stationList and tollNames with the returned stations and opens the popup
 * on tollView. A null reply or list only toasts, and failure or error toast the connection or
 * error text.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.StationBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;

/**
 * Loads the toll stations for a road and opens the toll picker in mode 3.
 */
class StationsCallback extends BaseCallback<ResListModel<StationBean>> {
	final ETCSearchActivity activity;

	StationsCallback(ETCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, ResListModel<StationBean> model, Response response) {
		int i;
		activity.hideLoading();
		// A null model or list shows the same "no toll station" toast and opens no popup.
		if(model == null) {
			ToastUtil.showToast(activity.context, "暂无收费站的信息");
		} else if(model.getData().getObject() == null) {
			ToastUtil.showToast(activity.context, "暂无收费站的信息");
		} else {
			// The arrow switches to "close" while the popup is open; PopupArrowResetListener
			// restores it on dismiss.
			activity.tollImage.setImageResource(R.mipmap.service_search_etcpath_btn_close);
			// tollNames is rebuilt as a new list on each reply, so names from an earlier road
			// never carry over into this popup.
			activity.tollNames = new ArrayList();
			activity.stationList = model.getData().getObject();
			// tollNames follows stationList's order, because the suggestion adapter looks up
			// stationList by the clicked index.
			for(i = 0; i < activity.stationList.size(); i++) {
				activity.tollNames.add(activity.stationList.get(i).getName());
			}
			// An empty station list still reaches here and opens the popup with no names in it.
			activity.showPopup(activity.tollView, activity.tollNames, 3);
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
		// The toast shows the content passed to onError, not the fixed connect_exception text used
		// by onFailure.
		ToastUtil.showToast(activity.context, content);
	}
}
