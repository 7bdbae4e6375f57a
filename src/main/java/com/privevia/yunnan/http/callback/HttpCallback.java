/*
 * Callback contract for LoginGuard requests with six outcomes: success, HTTP failure and send
 * errors for the request itself, plus three for the token refresh step.
 */
package com.privevia.yunnan.http.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Results of a request sent through LoginGuard. A 401 never reaches it directly: LoginGuard
 * refreshes the token and sends the request again.
 */
public interface HttpCallback {

    void onSuccess(int requestCode, int httpCode, String body, Response response);

    void onFailure(int requestCode, int httpCode, String body, Response response);

    /**
     * Called when the request itself could not be sent, as opposed to onRefreshException for the
     * refresh call.
     */
    void onException(int requestCode, String message, Request request, Exception e);

    /** The token refresh could not be sent. */
    void onRefreshException(int requestCode, String message, Request request, Exception e);

    /** The token endpoint answered 404 or 5xx. */
    void onServerError(int requestCode, int httpCode, String body, Response response);

    /** The refresh token has expired (607) and autoLogin is set. */
    void onLoginExpired();
}
