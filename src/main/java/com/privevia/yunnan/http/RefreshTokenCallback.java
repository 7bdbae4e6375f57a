package com.privevia.yunnan.http;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.Login;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.http.callback.BaseCallback;

import java.util.Map;

/**
 * Handles the token refresh reply; tag holds the original url to resend on success.
 */
class RefreshTokenCallback extends BaseCallback<String> {
    final LoginGuard owner;
    final Context context;
    final String tag;
    final int requestCode;
    final Map params;

    RefreshTokenCallback(LoginGuard owner, Context context, String url, int requestCode, Map params) {
        super();
        this.owner = owner;
        this.context = context;
        this.tag = url;
        this.requestCode = requestCode;
        this.params = params;
    }

    @Override
    public void onSuccess(int requestCode, int status, String response, Response response1) {
        ResObjectModel<Login> responseLogin = new Gson().fromJson(response, new LoginResponseType(this).getType());
        // The new access token must be saved before resending, because sendAuthorizedRequest reads
        // it from preferences.
        PreferenceUtil.put(context, "access_token",responseLogin.getData().getObject().getAccess_token());
        owner.sendAuthorizedRequest(context, tag, this.requestCode, params, owner.autoLogin);
    }

    @Override
    public void onFailure(int requestCode, int status, String response, Response response1) {
        // A 404 or any 5xx is reported as a server error without parsing the body.
        if (status >= 500 || status == 404) {
            owner.api.onServerError(requestCode, status, response, response1);
        } else {
            // Other failures are parsed as HttpBaseMsg, and only status 607 is acted on here; an
            // empty or non-JSON body is not.
            HttpBaseMsg baseMsg = HttpBaseMsg.parse(response);
            // 607: 登录已过期
            if (baseMsg != null && baseMsg.getStatus() == 607) {
                // With autoLogin false a non-cancelable dialog is shown; with true the expiry is
                // left to api.onLoginExpired.
                if (!owner.autoLogin) {
                    owner.showDialog(false, "登录已过期  是否重新登录?", "是", "否", owner.mainClickListener, owner.loginClickListener);

                } else {
                    owner.api.onLoginExpired();
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, String method, Request url, final Exception e) {
        owner.api.onRefreshException(requestCode, method, url, e);
    }
}
