/*
 * Handles the HTTP response for the SearchBean list that ServiceSearchActivity requests. Every
 * outcome first hides the loading indicator. Errors and failures show a toast, while a non-empty
 * list is kept in activity.localResults and passed to saveStations under a new "writing data"
 * loading message.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.SearchBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.ToastUtil;

class SearchBeanCallback extends BaseCallback<ResListModel<SearchBean>>
{

    final ServiceSearchActivity activity;

    SearchBeanCallback(ServiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int what, String message, Request request, Exception exception)
    {
        activity.hideLoading();
        // onError shows the message it receives, whereas onFailure shows the generic
        // connect_exception string.
        ToastUtil.show(activity.context, message);
    }

    @Override
    public void onFailure(int what, int code, String message, Response response)
    {
        activity.hideLoading();
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onSuccess(int what, int code, ResListModel<SearchBean> resListModel, Response response)
    {
        activity.hideLoading();
        if (resListModel != null)
        {
            // The list is kept on the activity before it is saved. A null model, a null list and
            // an empty list all end in the same "request data is empty" toast.
            activity.localResults = resListModel.getData().getObject();
            if (activity.localResults != null && activity.localResults.size() > 0)
            {
                activity.showLoading("正在写数据...");
                activity.saveStations(activity.localResults);
            } else
            {
                ToastUtil.show(activity.context, "请求数据为空");
            }
        } else
        {
            ToastUtil.show(activity.context, "请求数据为空");
        }
    }

}
