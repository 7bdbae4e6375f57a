/*
 * Shows the reply list loaded for SuggestionAnswerActivity. On success the list area is shown.
 * With status 0 it then either binds a new adapter (mode 0), resets the existing adapter's data
 * (mode 1), or switches to the empty layout when no replies came back, and a pending
 * pull-to-refresh gets a toast. Failures show the error layout. Status 606 passes this callback's
 * mode to refreshAccessToken.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.R;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.Suggestion.SuggestionReplay;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.adapter.SuggestionReplyAdapter;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.support.ToastUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

class SuggestionListCallback extends BaseCallback<ResListModel<SuggestionReplay>> {


    private final SuggestionAnswerActivity activity;
    /**
     * 0 builds a fresh adapter and 1 reuses the existing one. Other values change nothing in the
     * list.
     */
    private final int mode;

    SuggestionListCallback(SuggestionAnswerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(int requestCode, int code, ResListModel<SuggestionReplay>
            result, Response response) {

        // Each success first resets the view to the list, with the error and empty layouts hidden,
        // before the status is checked.
        activity.hideLoading();
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);

        // With a nonzero status, the list area stays visible and the replies and adapter are left
        // as they were.
        if (result.getStatus() == 0) {
            // replies is overwritten before the empty check, so a null or empty result also
            // replaces the activity's list.
            activity.replies = result.getData().getObject();
            if (activity.replies != null && activity.replies.size() != 0) {
                if (mode == 0) {
                    activity.adapter = new SuggestionReplyAdapter(activity.context, activity.replies);
                    // The footer is added before setAdapter so the ListView wraps the adapter with
                    // footer support, which older platform versions require before footers can be
                    // added later. It is then removed at once, so nothing shows now.
                    activity.listView.addFooterView(activity.loadMoreView);
                    activity.listView.setFooterDividersEnabled(false);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.removeFooterView(activity.loadMoreView);
                } else if (mode == 1) {
                    // Mode 1 depends on an adapter left by an earlier mode 0 load.
                    activity.adapter.resetData(activity.replies);
                }
            } else {

                // With no replies, only the empty layout is left visible.
                activity.refreshLayout.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);

            }
        }

        // refreshing is cleared on every success, whatever the status, so the toast appears once
        // per refresh.
        if (activity.refreshing) {
            activity.refreshing = false;
            ToastUtil.show(activity.context, "\u5237\u65b0\u5b8c\u6bd5");
        }
    }

    @Override
    public void onFailure(int requestCode, int code, String
            result, Response response) {

        // Every HTTP failure first shows the error layout with the no-network text and error icon,
        // before the code is examined.
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setRefreshing(false);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.messageText.setText("\u6ca1\u6709\u7f51\u7edc");
        activity.timeoutIcon.setVisibility(View.GONE);
        activity.errorIcon.setVisibility(View.VISIBLE);

        if (code < 500) {

            HttpBaseMsg msg = HttpBaseMsg.parse(result);
            if (msg == null) {
                // an empty or non-JSON body: the generic connection message
                activity.hideLoading();
                ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
            } else if (msg.getStatus() == 606) {
                activity.refreshAccessToken(1, mode);
            } else {
                activity.hideLoading();
                ToastUtil.show(activity.context, msg.getMessage());
            }
        } else {

            // Codes of 500 and above skip parsing and show the generic connection message.
            activity.hideLoading();
            ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
        }

    }

    @Override
    public void onError(int requestCode, String result, Request request, Exception exception) {

        // Unlike onFailure, transport errors hide the list area completely. The text and icon are
        // then chosen from the error message.
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        // An exact match on this fixed message selects the timeout text and icon, and any other
        // text selects the no-network ones. result must not be null for this check.
        if (result.equals("\u8fde\u63a5\u8d85\u65f6\uff01")) {
            activity.messageText.setText("\u8bf7\u6c42\u8d85\u65f6");
            activity.errorIcon.setVisibility(View.GONE);
            activity.timeoutIcon.setVisibility(View.VISIBLE);
        } else {
            activity.messageText.setText("\u6ca1\u6709\u7f51\u7edc");
            activity.errorIcon.setVisibility(View.VISIBLE);
            activity.timeoutIcon.setVisibility(View.GONE);
        }

        activity.hideLoading();
        // The raw error text is toasted after the layout is set, in both branches.
        ToastUtil.show(activity.context, result);
    }
}
