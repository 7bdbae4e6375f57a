/*
 * Receives the result of the about-us list request for AboutActivity, replacing the activity's
 * shared item list and switching the screen to its content or error state.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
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
    public void onSuccess(int requestCode, int statusCode, ResListModel<AboutUsBean> data, Response response) {
        List<AboutUsBean> items = data.getData().getObject();
        // The list is cleared before adding, so a repeated load replaces the items instead of
        // appending duplicates.
        activity.items.clear();
        activity.items.addAll(items);
        // The adapter is notified before the content is shown, so the list is already current when
        // it becomes visible.
        activity.adapter.notifyDataSetChanged();
        activity.showContent();
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String message, Response response) {
        activity.showError();
    }

    @Override
    public void onError(int requestCode, String message, Request request, Exception e) {
        activity.showError();
    }
}
