/*
 * Keeps the original url, code and params so a 401 can be retried without involving the caller.
 * Successes, other failures and transport errors reach owner.callback through onSuccess, onFailure
 * and onException.
 */
package com.privevia.yunnan.http;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.http.callback.BaseCallback;

import java.util.Map;

/**
 * Passes results of a guarded request through to owner.callback, except a 401, which triggers a
 * token refresh instead.
 */
class TokenRetryCallback extends BaseCallback<String> {
    final LoginGuard owner;
    final Context context;
    final String url;
    final int requestCode;
    final Map params;

    TokenRetryCallback(LoginGuard owner, Context context, String url, int requestCode, Map params) {
        super();
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.requestCode = requestCode;
        this.params=params;
    }

    @Override
    public void onSuccess(int requestCode, int status, String body, Response response) {
        owner.callback.onSuccess(requestCode, status, body,response);
    }

    @Override
    public void onFailure(int requestCode, int status, String body, Response response) {
        // token失效时先刷新token，再重发原请求
        if (status == 401) {
            // Passes the stored requestCode and params, not the reply's. The 401 itself never
            // reaches the caller, who sees only the retried request's outcome or the refresh
            // failure.
            owner.refreshToken(context,url,this.requestCode,params);
        } else {
            owner.callback.onFailure(requestCode, status, body,response);
        }
    }

    @Override
    public void onError(int requestCode, String message, Request request, final Exception e) {
        // Transport errors on the guarded request go to onException; errors during the refresh go
        // to onRefreshException instead.
        owner.callback.onException(requestCode, message, request, e);
    }
}
