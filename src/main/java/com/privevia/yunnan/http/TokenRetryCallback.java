package com.privevia.yunnan.http;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.http.callback.BaseCallback;

import java.util.Map;

/**
 * Passes results of a guarded request through to owner.api, except a 401, which triggers a token
 * refresh instead.
 */
class TokenRetryCallback extends BaseCallback<String> {
    final LoginGuard owner;
    final Context context;
    final String tag;
    final int requestCode;
    final Map params;

    TokenRetryCallback(LoginGuard owner, Context context, String url, int requestCode, Map params) {
        super();
        this.owner = owner;
        this.context = context;
        this.tag = url;
        this.requestCode = requestCode;
        this.params=params;
    }

    @Override
    public void onSuccess(int requestCode, int status, String response, Response response1) {
        owner.api.onSuccess(requestCode, status, response,response1);
    }

    @Override
    public void onFailure(int requestCode, int status, String response, Response response1) {
        // token失效时先刷新token，再重发原请求
        if (status == 401) {
            // The original url, request code and params are handed on so the same request can be
            // resent after the refresh.
            owner.refreshToken(context,tag,this.requestCode,params);
        } else {
            owner.api.onFailure(requestCode, status, response,response1);
        }
    }

    @Override
    public void onError(int requestCode, String method, Request url, final Exception e) {
        owner.api.onException(requestCode, method, url, e);
    }
}
