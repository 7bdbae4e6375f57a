/*
 * Handles the response to submitting a suggestion from SuggestionActivity. Status 0 opens
 * SuggestionAnswerActivity and clears the four form fields. Status 300 shows the server message,
 * and any other status only hides the loading indicator. HTTP failures are split by code, and
 * status 606 hands off to refreshToken(1).
 */
package com.privevia.yunnan.activity;

import android.content.Intent;

import com.privevia.yunnan.R;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.support.ToastUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

class SubmitSuggestionCallback extends BaseCallback<HttpBaseMsg> {

    private final SuggestionActivity activity;

    SubmitSuggestionCallback(SuggestionActivity
                                     activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, int code, HttpBaseMsg result, Response response) {

        activity.hideLoading();
        // The form is cleared only after startActivity on status 0. For any other status the
        // entered text stays so it can be sent again.
        if (result.getStatus() == 0) {
            activity.intent = new Intent(activity.context, SuggestionAnswerActivity.class);
            // The title icon is changed before leaving, so the new icon is already in place when
            // this screen is shown again.
            activity.setTitleRightIcon(R.mipmap.me_advie_notice);
            activity.startActivity(activity.intent);
            activity.nameEdit.setText("");
            activity.phoneEdit.setText("");
            activity.cardEdit.setText("");
            activity.contentEdit.setText("");
        } else if (result.getStatus() == 300) {
            ToastUtil.show(activity.context, result.getMessage());
        }
    }

    @Override
    public void onFailure(int requestCode, int code, String
            result, Response response) {

        // Below 500 the body is parsed as HttpBaseMsg; an empty or non-JSON body gets the generic
        // connection message. Status 606 starts a token refresh and leaves the loading indicator
        // up for it.
        if (code < 500) {
            HttpBaseMsg msg = HttpBaseMsg.parse(result);
            if (msg == null) {
                activity.hideLoading();
                ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
            } else if (msg.getStatus() == 606) {
                activity.refreshToken(1);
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

        activity.hideLoading();
        // Transport errors show the HTTP layer's message text as it is.
        ToastUtil.show(activity.context, result);
    }
}
