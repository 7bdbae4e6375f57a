/*
 * Handles a login response on the personal data screen, where success continues the avatar upload.
 * A zero status stores the returned access token and then calls uploadAvatar with the activity's
 * avatarFile; any other status only hides the loading. An HTTP failure either shows a connection
 * toast or has its body parsed for a server status. A transport error shows its message as a
 * toast.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.util.ui.DialogHelper;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.Login;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

class PersonalDataLoginCallback extends BaseCallback<ResObjectModel<Login>> {
    final PersonalDataActivity personalDataActivity;

    PersonalDataLoginCallback(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, ResObjectModel<Login> response, Response httpResponse) {
        // Loading is left showing on success, because uploadAvatar is called straight after.
        if (response.getStatus() == 0) {
            PreferenceUtil.put(personalDataActivity.context, "access_token", response.getData().getObject().getAccess_token());
            personalDataActivity.uploadAvatar(personalDataActivity.avatarFile);
        } else
            personalDataActivity.hideLoading();
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String response, Response httpResponse) {
        personalDataActivity.hideLoading();
        // Status 404 and every code from 500 up show the connection exception text, for example
        // 404 or 503. Any other code, such as 401, has its body parsed instead.
        if (statusCode >= 500 || statusCode == 404) {
            ToastUtil.show(personalDataActivity.context, personalDataActivity.getResources().getString(R.string.connect_exception));
        } else {
            HttpBaseMsg httpBaseMsg = HttpBaseMsg.parse(response);
            // A null parse result switches on 0, so it reaches the default branch.
            switch (httpBaseMsg == null ? 0 : httpBaseMsg.getStatus()) {
                // Status 607 is answered by closing the current dialog and showing the
                // login-expired prompt. Every other status, and an empty or non-JSON body, is
                // ignored after the loading is hidden.
                case 607:
                    DialogHelper.dismissDialog(personalDataActivity.dialog);
                    personalDataActivity.showWarningDialog(
                            false,
                            "登录已过期  是否重新登录?",
                            "是",
                            "否",
                            personalDataActivity.logoutListener,
                            personalDataActivity.loginListener);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(int requestCode, String message, Request error, Exception exception) {
        personalDataActivity.hideLoading();
        // The message comes from the HTTP layer and is shown unchanged.
        ToastUtil.show(personalDataActivity.context, message);
    }
}
