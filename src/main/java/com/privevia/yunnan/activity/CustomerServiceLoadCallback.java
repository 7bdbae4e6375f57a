/*
 * Handles the first load of the customer service branch list for CustomerServiceActivity. Every
 * outcome hides the loading indicator first. The returned list is stored in branchList. It is
 * shown through branchAdapter, which is created once and refilled on later loads. Failures and
 * errors switch to the error layout. A zero-item result switches to the empty layout. A non-zero
 * status only toasts the server message and leaves the layouts as they were.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.CustomerServiceAdapter;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.bean.service.CustomerServiceBean;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;

class CustomerServiceLoadCallback extends BaseCallback<ResListModel<CustomerServiceBean>> {
	final CustomerServiceActivity activity;

	CustomerServiceLoadCallback(CustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, ResListModel<CustomerServiceBean> model, Response response) {
		activity.hideLoading();
		if(model.getStatus() == 0) {
			if(model.getData().getObject() != null) {
				activity.branchList = new ArrayList<>();
				// The fresh list from the line above is replaced at once, so branchList ends up
				// referring to the server's list.
				activity.branchList = model.getData().getObject();
				if(activity.branchList.size() > 0) {
					activity.listView.setVisibility(View.VISIBLE);
					activity.errorLayout.setVisibility(View.GONE);
					activity.emptyLayout.setVisibility(View.GONE);
					// On the first load the adapter is created and attached. Later loads call
					// replaceData, so the ListView keeps the same adapter and
					// CustomerServiceMoreCallback can append to it.
					if(activity.branchAdapter == null) {
						activity.branchAdapter = new CustomerServiceAdapter(activity.context, activity.branchList);
						activity.listView.setAdapter(activity.branchAdapter);
						return;
					}
					activity.branchAdapter.replaceData(activity.branchList);
					return;
				}
				// A status-0 reply with zero items shows only the empty layout.
				activity.listView.setVisibility(View.GONE);
				activity.errorLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
			// A status-0 reply whose object is null changes no layout, so whatever was shown
			// before stays visible.
			return;
		}
		ToastUtil.showToast(activity.context, model.getMessage());
	}

	@Override
	public void onFailure(int code, int statusCode, String content, Response errorResponse) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context, activity.getResources().getString(R.string.connect_exception));
		activity.listView.setVisibility(View.GONE);
		activity.errorLayout.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onError(int code, String content, Request error, Exception exception) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context,content);
		activity.listView.setVisibility(View.GONE);
		activity.errorLayout.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(View.GONE);
	}
}
