/*
 * Receives the full highway list for ETCSearchActivity and passes it to cacheHeightWays for local
 * storage. The loading indicator is hidden on arrival and shown again with a writing message while
 * the list is cached. A null model, a null list or an empty list toasts an empty-data message
 * instead.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HeightWayBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.ToastUtil;

class HeightWayCallback extends BaseCallback<ResListModel<HeightWayBean>> {
	final ETCSearchActivity activity;

	HeightWayCallback(ETCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, ResListModel<HeightWayBean> model, Response response) {
		activity.hideLoading();
		if(model != null) {
			// heightWayBeans is overwritten even when the new list is null or empty, which
			// discards any earlier list.
			activity.heightWayBeans = model.getData().getObject();
			if(activity.heightWayBeans == null || activity.heightWayBeans.size() <= 0) {
				ToastUtil.showToast(activity.context, "请求数据为空");
				return;
			} else {
				// A second loading indicator covers the write into the local cache, which starts
				// right after.
				activity.showLoading("正在写数据...");
				activity.cacheHeightWays(activity.heightWayBeans);
				return;
			}
		}
		ToastUtil.showToast(activity.context, "请求数据为空");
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
