package com.privevia.yunnan.http.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Result of one ApiClient request, delivered on the main thread. T is read from the subclass's
 * type argument: String (or a raw subclass) gets the body as it is, any other type is parsed from
 * the JSON body with Gson.
 */
public abstract class BaseCallback<T> {

    /** HTTP 2xx, whatever the status inside the JSON. */
    public abstract void onSuccess(int requestCode, int httpCode, T result, Response response);

    /** Any other HTTP code, with the body as it came. */
    public abstract void onFailure(int requestCode, int httpCode, String body, Response response);

    /** No reply: the request could not be built or sent ("连接超时！" on a timeout). */
    public abstract void onError(int requestCode, String message, Request request, Exception e);
}
