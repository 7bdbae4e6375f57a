/*
 * Handles the station list request for the route expense detail screen. The list is stored in the
 * activity before it is checked. A null response or an empty list shows an empty-data toast, while
 * HTTP failures and transport errors hide loading and show a message.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.SearchBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.ToastUtil;

/**
 * Receives the full station list and passes it to saveOrgCodes.
 */
class SearchResultCallback extends BaseCallback<ResListModel<SearchBean>> {

    final RouteExpenseDetailActivity activity;

    SearchResultCallback(RouteExpenseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int what, int rspCode, final ResListModel<SearchBean> rspData, Response response) {
        // Loading is hidden and then, when there is data, shown again with a "writing data"
        // message. That second indicator is not hidden in this callback.
        activity.hideLoading();
        if (rspData != null) {
            // searchBeans is overwritten even when the new list is null or empty, so any earlier
            // list is replaced. getData() must not be null here.
            activity.searchBeans = rspData.getData().getObject();
            if (activity.searchBeans != null && activity.searchBeans.size() > 0) {
                activity.showLoading("正在写数据...");
                activity.saveOrgCodes(activity.searchBeans) ;
            } else {
                ToastUtil.show(activity.context, "请求数据为空");
            }
        } else {
            ToastUtil.show(activity.context, "请求数据为空");
        }
    }

    @Override
    public void onFailure(int what, int rspCode, String errorMsg, Response response) {
        activity.hideLoading();
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onError(int what, String message, Request request, Exception exception) {
        activity.hideLoading();
        ToastUtil.show(activity.context, message);
    }

}
