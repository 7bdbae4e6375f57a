/*
 * Handles the reply of a request for the next page of suggestion replies on
 * SuggestionAnswerActivity. Each outcome first ends the load-more state. Success then appends the
 * page. Failure reads the body to choose between a toast and a token refresh, and error shows
 * nothing.
 */
package com.privevia.yunnan.activity;

import com.privevia.yunnan.R;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.Suggestion.SuggestionReplay;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.support.ToastUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Handles paged reply loads that append to the existing adapter.
 */
class SuggestionMoreRepliesCallback extends BaseCallback<ResListModel<SuggestionReplay>> {

    private final SuggestionAnswerActivity activity;

    SuggestionMoreRepliesCallback(SuggestionAnswerActivity
                                      activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, int code, ResListModel<SuggestionReplay>
            result, Response response) {

        activity.hideLoading();
        // firstLoad is set and the footer removed on success, failure and error alike.
        activity.firstLoad = true;
        activity.listView.removeFooterView(activity.loadMoreView);
        // A nonzero status drops the page with no message to the user; only the footer removal
        // above is visible.
        if (result.getStatus() == 0) {
            // Appends to the adapter, which must already exist from the initial list load. An
            // empty page is still passed to appendData.
            activity.newReplies = result.getData().getObject();
            activity.adapter.appendData(activity.newReplies);
        }
    }

    @Override
    public void onFailure(int requestCode, int code, String
            result, Response response) {
        activity.hideLoading();
        activity.firstLoad = true;
        activity.listView.removeFooterView(activity.loadMoreView);


        // Codes below 500 are client errors whose body may carry a status and message. Codes of
        // 500 and above skip parsing and toast the generic connection text.
        if (code < 500) {

            HttpBaseMsg msg = HttpBaseMsg.parse(result);
            // Status 606 calls refreshAccessToken(0, 3); other statuses show the server message.
            if (msg == null) {
                // an empty or non-JSON body: the generic connection message
                activity.hideLoading();
                ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
            } else if (msg.getStatus() == 606) {
                // This path shows no toast and does not request the page again here.
                activity.refreshAccessToken(0, 3);
            } else {
                activity.hideLoading();
                ToastUtil.show(activity.context, msg.getMessage());
            }
        } else {

            activity.hideLoading();
            ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
        }

    }

    @Override
    public void onError(int requestCode, String result, Request request, Exception exception) {

        // Unlike onFailure, this handler shows no toast, so the user only sees the footer
        // disappear.
        activity.hideLoading();
        activity.firstLoad = true;
        activity.listView.removeFooterView(activity.loadMoreView);
    }
}
