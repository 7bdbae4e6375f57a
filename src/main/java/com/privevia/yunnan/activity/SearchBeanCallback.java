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
    public void onError(int i, String s, Request httperror, Exception exception)
    {
        activity.hideLoading();
        ToastUtil.show(activity.context, s);
    }

    @Override
    public void onFailure(int i, int j, String s, Response httpresponse)
    {
        activity.hideLoading();
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onSuccess(int i, int j, ResListModel<SearchBean> resListModel, Response httpresponse)
    {
        activity.hideLoading();
        if (resListModel != null)
        {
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
