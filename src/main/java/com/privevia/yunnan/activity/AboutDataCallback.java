package com.privevia.yunnan.activity;

import com.c.a.ah;
import com.c.a.an;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.AboutUsBean;
import com.privevia.yunnan.bean.base.ResListModel;

import java.util.List;

class AboutDataCallback extends BaseCallback<ResListModel<AboutUsBean>> {
    final AboutActivity activity;

    AboutDataCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, ResListModel<AboutUsBean> data, an response) {
        List<AboutUsBean> items = data.getData().getObject();
        activity.items.clear();
        activity.items.addAll(items);
        activity.adapter.notifyDataSetChanged();
        activity.showContent();
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String message, an response) {
        activity.showError();
    }

    @Override
    public void onError(int requestCode, String message, ah error, Exception e) {
        activity.showError();
    }
}
