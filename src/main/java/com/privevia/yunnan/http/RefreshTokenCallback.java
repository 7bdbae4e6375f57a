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
 * Handles the token refresh reply; url is the original request's, resent on success.
 */
class RefreshTokenCallback extends BaseCallback<String> {
    final LoginGuard owner;
    final Context context;
    final String url;
    final int requestCode;
    final Map params;

    RefreshTokenCallback(LoginGuard owner, Context context, String url, int requestCode, Map params) {
        super();
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.requestCode = requestCode;
        this.params = params;
    }

    @Override
    public void onSuccess(int requestCode, int status, String body, Response response) {
        ResObjectModel<Login> responseLogin = new Gson().fromJson(body, new LoginResponseType().getType());
        // The new access token must be saved before resending, because sendAuthorizedRequest reads
        // it from preferences.
        PreferenceUtil.put(context, "access_token",responseLogin.getData().getObject().getAccess_token());
        owner.sendAuthorizedRequest(context, url, this.requestCode, params, owner.autoLogin);
    }

    @Override
    public void onFailure(int requestCode, int status, String body, Response response) {
        // A 404 or any 5xx is reported as a server error without parsing the body.
        if (status >= 500 || status == 404) {
            owner.callback.onServerError(requestCode, status, body, response);
        } else {
            // Other failures are parsed as HttpBaseMsg, and only status 607 is acted on here; an
            // empty or non-JSON body is not.
            HttpBaseMsg baseMsg = HttpBaseMsg.parse(body);
            // 607: 登录已过期
            if (baseMsg != null && baseMsg.getStatus() == 607) {
                // With autoLogin false a non-cancelable dialog is shown; with true the expiry is
                // left to callback.onLoginExpired.
                if (!owner.autoLogin) {
                    owner.showDialog(false, "登录已过期  是否重新登录?", "是", "否", owner.mainClickListener, owner.loginClickListener);

                } else {
                    owner.callback.onLoginExpired();
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, String message, Request request, final Exception e) {
        owner.callback.onRefreshException(requestCode, message, request, e);
    }
}
