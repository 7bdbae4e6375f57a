/*
 * Handles a re-login result for SuggestionAnswerActivity and restarts the load that was
 * interrupted. After the token is saved, mode picks the follow-up and listMode is forwarded to
 * loadReplies. Together they also decide whether failures switch to the error layout. A 4xx body
 * with status 607 reopens the expired-login prompt, using the activity's dialog and its two
 * redirect listeners.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.R;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.Login;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;
import com.privevia.util.ui.DialogHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Re-login result for SuggestionAnswerActivity. Mode 1 reloads replies in listMode; mode 0
 * loads the next page.
 */
class SuggestionRetryLoginCallback extends BaseCallback<ResObjectModel<Login>> {

    private final SuggestionAnswerActivity activity;
    /**
     * Values other than 0 and 1 save the token but start no load.
     */
    private final int mode;
    /**
     * Used only when mode is 1. It is passed to loadReplies unchanged and takes part in the
     * error-layout test.
     */
    private final  int listMode;

    SuggestionRetryLoginCallback(SuggestionAnswerActivity activity, int
            mode, int listMode) {
        this.activity = activity;
        this.mode = mode;
        this.listMode = listMode;
    }

    @Override
    public void onSuccess(int requestCode, int code, ResObjectModel<Login>
            result, Response response) {
        if (result.getStatus() == 0) {

            // The token is stored before the follow-up load starts. When status is 0, data and its
            // object are assumed to be present.
            PreferenceUtil.putString(activity.context, "access_token", result.getData().getObject().getAccess_token());
            if (mode == 1) {
                activity.loadReplies(listMode);
            } else if (mode == 0) {
                activity.loadNextPage();
            }
        } else {
            // A nonzero status ends with the indicator hidden and no message.
            activity.hideLoading();
        }

    }

    @Override
    public void onFailure(int requestCode, int code, String
            result, Response response) {
        activity.hideLoading();
        // For example, 502 or 404 takes this branch, while 401 goes on to body parsing.
        if (code >= 500 || code == 404) {

            // Only mode 1 with listMode 0 switches to the error layout. Other cases keep the current
            // list and only show a message.
            if (mode == 1 && listMode == 0) {

                // The same error-layout setup as in SuggestionListCallback.onFailure: no-network
                // text with the error icon.
                activity.refreshLayout.setRefreshing(false);
                activity.refreshLayout.setRefreshing(false);
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.messageText.setText("\u6ca1\u6709\u7f51\u7edc");
                activity.timeoutIcon.setVisibility(View.GONE);
                activity.errorIcon.setVisibility(View.VISIBLE);
            }
            // Every case in this branch shows the connection toast, next-page loads included.
            ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
        } else {

            HttpBaseMsg msg = HttpBaseMsg.parse(result);
            // Only status 607 prompts re-login. Other 4xx statuses, and an empty or non-JSON body,
            // end after hiding the loading indicator.
            if (msg != null && msg.getStatus() == 607) {

                // The old dialog is closed before the prompt opens, so the two dialogs never
                // stack.
                DialogHelper.dismissDialog(activity.dialog);
                activity.showWarningDialog(false, "\u767b\u5f55\u5df2\u8fc7\u671f  \u662f\u5426\u91cd\u65b0\u767b\u5f55?", "\u662f", "\u5426", activity.toMainListener, activity.toLoginListener);
            }
        }

    }

    @Override
    public void onError(int requestCode, String result, Request request, Exception exception) {
        // The loading indicator is hidden in every mode before the layout check.
        activity.hideLoading();
        // Uses the same listMode 0 condition as onFailure; the timeout string chooses between the two
        // icons.
        if (mode == 1 && listMode == 0) {

            if (result.equals("\u8fde\u63a5\u8d85\u65f6\uff01")) {
                activity.messageText.setText("\u8bf7\u6c42\u8d85\u65f6");
                activity.errorIcon.setVisibility(View.GONE);
                activity.timeoutIcon.setVisibility(View.VISIBLE);
            } else {
                activity.messageText.setText("\u6ca1\u6709\u7f51\u7edc");
                activity.errorIcon.setVisibility(View.VISIBLE);
                activity.timeoutIcon.setVisibility(View.GONE);
            }
        }
        // The raw error text is toasted in every mode.
        ToastUtil.show(activity.context, result);
    }
}
