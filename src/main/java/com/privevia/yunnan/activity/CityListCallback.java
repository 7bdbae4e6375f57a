/*
 * Handles the reply of a city-list request for CustomerServiceActivity. Every outcome hides
 * loading first. Success appends the returned names to cityNames and opens the picker anchored on
 * cityLayout, while failure and error only toast.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.bean.etcposition.CityBean;
import com.privevia.yunnan.support.ToastUtil;

import java.util.List;

/**
 * Fills the city list for the city picker and opens it.
 */
class CityListCallback extends BaseCallback<ResListModel<CityBean>> {
	final CustomerServiceActivity activity;

	CityListCallback(CustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, ResListModel<CityBean> model, Response response) {
		int i;
		activity.hideLoading();
		// model must not be null, or this line throws. A nonzero status or a null list ends here
		// silently, with no popup and no toast.
		if(model.getStatus() == 0 && model.getData().getObject() != null) {
			if(model.getData().getObject().size() > 0) {
				// Names keep the server's order, so a reply of three cities appends exactly three
				// names after any already held.
				int length = model.getData().getObject().size();
				List<CityBean> cities = model.getData().getObject();
				// Names are appended to the existing cityNames; this callback never clears it, so
				// earlier entries stay.
				for(i = 0; i < length; i++) {
					activity.cityNames.add(cities.get(i).getName());
				}
			}
			// The popup opens for any status 0 response with a list, even an empty one. Failures
			// show only a toast.
			activity.showCityPopup(activity.cityLayout, activity.cityNames);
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
		// Unlike onFailure, which shows the fixed connect_exception text, this shows the content
		// string it receives.
		ToastUtil.showToast(activity.context, content);
	}
}
