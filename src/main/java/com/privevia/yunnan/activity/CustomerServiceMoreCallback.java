/*
 * Appends a further page of branches to the list that CustomerServiceLoadCallback filled, using
 * the adapter that callback created. The page is kept in lastMorePage. Failures and errors only
 * toast and leave the existing rows as they are.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.bean.service.CustomerServiceBean;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;

/**
 * Handles a "load more" page of branches. Every outcome first removes the footer view held in
 * loadMoreView.
 */
class CustomerServiceMoreCallback extends BaseCallback<ResListModel<CustomerServiceBean>> {
	final CustomerServiceActivity activity;

	CustomerServiceMoreCallback(CustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, int statusCode, ResListModel<CustomerServiceBean> model, Response response) {
		activity.hideLoading();
		try {
			// A failure to remove the footer is printed and swallowed, so the response is still
			// handled.
			activity.listView.removeFooterView(activity.loadMoreView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(model.getStatus() == 0) {
			if(model.getData().getObject() != null) {
				activity.lastMorePage = new ArrayList<>();
				activity.lastMorePage = model.getData().getObject();
				// appendData runs only when branchList already has rows, which is when the
				// first-load callback has created branchAdapter. Otherwise the page stays in
				// lastMorePage and is not shown.
				if(activity.branchList.size() > 0) {
					activity.branchAdapter.appendData(activity.lastMorePage);
					return;
				}
				return;
			}
			return;
		}
		// A non-zero status toasts the server message. The footer was already removed above.
		ToastUtil.showToast(activity.context, model.getMessage());
	}

	@Override
	public void onFailure(int code, int statusCode, String content, Response errorResponse) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context, activity.getResources().getString(R.string.connect_exception));
		try {
			activity.listView.removeFooterView(activity.loadMoreView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code, String content, Request error, Exception exception) {
		activity.hideLoading();
		ToastUtil.showToast(activity.context, content);
		try {
			activity.listView.removeFooterView(activity.loadMoreView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
