/*
 * Handles the result of a re-login request made from SuggestionActivity. When status is 0, the new
 * access token is saved and control returns to the activity, with loginMode choosing the
 * follow-up. Any other outcome hides the loading indicator. After that, server errors and 404 get
 * the generic connection toast, a 4xx body with status 607 reopens the expired-login prompt, and
 * transport errors toast their message.
 */
package com.privevia.yunnan.activity;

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

class LoginRetryCallback extends BaseCallback<ResObjectModel<Login>> {

    private final SuggestionActivity activity;
    /**
     * Given at construction; read only in onSuccess.
     */
    private final int loginMode;

    LoginRetryCallback(SuggestionActivity activity, int
            loginMode) {
        this.activity = activity;
        this.loginMode = loginMode;
    }

    @Override
    public void onSuccess(int requestCode, int code, ResObjectModel<Login>
            result, Response response) {

        if (result.getStatus() == 0) {

            // The token is written before the follow-up call starts. When status is 0, data and
            // its object are assumed to be present.
            PreferenceUtil.putString(activity.context, "access_token", result.getData().getObject().getAccess_token());
            // loginMode 1 calls onTokenRefreshed; any other value calls checkReplyStatus.
            if (loginMode == 1) {
                activity.onTokenRefreshed();
            } else {
                activity.checkReplyStatus();
            }
        } else {

            // A nonzero status ends with no message, only the loading indicator hidden.
            activity.hideLoading();
        }

    }

    @Override
    public void onFailure(int requestCode, int code, String
            result, Response response) {

        activity.hideLoading();
        // Codes of 500 and above, and 404, skip parsing the body. For example, 503 shows the
        // connection toast, while 401 is parsed as HttpBaseMsg.
        if (code >= 500 || code == 404) {

            ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
        } else {

            HttpBaseMsg msg = HttpBaseMsg.parse(result);
            // Only status 607 reacts, by closing the current dialog and showing a re-login prompt.
            // Other 4xx statuses, and an empty or non-JSON body, end after hiding the loading
            // indicator.
            if (msg != null && msg.getStatus() == 607) {

                // The current dialog is dismissed first so the warning does not open on top of it.
                // The two activity listeners handle the prompt's buttons.
                DialogHelper.dismissDialog(activity.dialog);
                activity.showWarningDialog(false, "\u767b\u5f55\u5df2\u8fc7\u671f  \u662f\u5426\u91cd\u65b0\u767b\u5f55?", "\u662f", "\u5426", activity.toMainListener, activity.toLoginListener);
            }
        }
    }

    @Override
    public void onError(int requestCode, String message, Request request, Exception exception) {

        activity.hideLoading();
        // Transport errors show the text supplied by the HTTP layer as it is.
        ToastUtil.show(activity.context, message);
    }
}
