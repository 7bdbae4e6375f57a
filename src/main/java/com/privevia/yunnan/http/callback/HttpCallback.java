package com.privevia.yunnan.http.callback;

import com.c.a.ah;
import com.c.a.an;

/**
 * Results of a request sent through LoginGuard. A 401 never reaches it directly: LoginGuard
 * refreshes the token and sends the request again.
 */
public interface HttpCallback {

    void onSuccess(int requestCode, int httpCode, String body, an response);

    void onFailure(int requestCode, int httpCode, String body, an response);

    void onException(int requestCode, String message, ah request, Exception e);

    /** The token refresh could not be sent. */
    void onRefreshException(int requestCode, String message, ah request, Exception e);

    /** The token endpoint answered 404 or 5xx. */
    void onServerError(int requestCode, int httpCode, String body, an response);

    /** The refresh token has expired (607) and autoLogin is set. */
    void onLoginExpired();
}
