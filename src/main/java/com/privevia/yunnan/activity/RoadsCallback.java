package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.RoadsBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;

/**
 * Loads the toll stations for a road and opens the toll picker in mode 3.
 */
class RoadsCallback extends BaseCallback<ResListModel<RoadsBean>> {
	final ETCSearchActivity activity;

	RoadsCallback(ETCSearchActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onSuccess(int code, int statusCode, ResListModel<RoadsBean> model, Response response) {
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
			activity.tollNames = new ArrayList();
			activity.roadList = model.getData().getObject();
			// tollNames follows roadList's order, because the suggestion adapter looks up roadList
			// by the clicked index.
			for(i = 0; i < activity.roadList.size(); i++) {
				activity.tollNames.add(((RoadsBean) activity.roadList.get(i)).getName());
			}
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
		ToastUtil.showToast(activity.context, content);
	}
}
