package com.privevia.yunnan.http.callback;

import com.c.a.ah;
import com.c.a.an;

/**
 * Result of one ApiClient request, delivered on the main thread. T is read from the subclass's
 * type argument: String (or a raw subclass) gets the body as it is, any other type is parsed from
 * the JSON body with Gson.
 */
public abstract class BaseCallback<T> {

    /** HTTP 2xx, whatever the status inside the JSON. */
    public abstract void onSuccess(int requestCode, int httpCode, T result, an response);

    /** Any other HTTP code, with the body as it came. */
    public abstract void onFailure(int requestCode, int httpCode, String body, an response);

    /** No reply: the request could not be built or sent ("连接超时！" on a timeout). */
    public abstract void onError(int requestCode, String message, ah request, Exception e);
}
