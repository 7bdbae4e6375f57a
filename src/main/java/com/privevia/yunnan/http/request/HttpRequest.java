/*
 * Turns the url, method, params, headers and files held by BaseRequest into an OkHttp Request.
 * buildRequest checks the method, then puts params in the query or a form body, or builds a
 * multipart body when files are given, then adds cache control, headers and the tag to one
 * Request.Builder kept per instance. HttpUtils does the encoding.
 */
package com.privevia.yunnan.http.request;

import android.text.TextUtils;

import com.privevia.yunnan.http.BaseRequest;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends the raw BaseRequest type, so build returns Object; buildRequest gives the typed result.
 */
public class HttpRequest extends BaseRequest {

    /**
     * Shared by the apply steps, which each set part of the same request before build.
     */
    private Request.Builder builder = new Request.Builder();

    @Override
    public Object build() {
        return buildRequest();
    }


    /**
     * The shorter constructors pass null for params, headers and files in turn.
     */
    public HttpRequest(String url, String method) {
        this(url, method, null);
    }

    public HttpRequest(String url, String method, Map<String, String> params) {
        this(url, method, params, null);
    }

    public HttpRequest(String url, String method, Map<String, String> params, Map<String, String> headers) {
        this(url, method, params, headers, null);
    }

    public HttpRequest(String url, String method, Map params, Map headers, Map files) {
        super(url, method, params, headers, files);
    }


    /**
     * 构建请求
     */
    public Request buildRequest() {
        // Null params become an empty map, so the later steps need no null checks.
        if (params == null) {
            // Assigns the inherited field, so the empty map stays on the instance.
            params = new HashMap<>();
        }
        // Method names are matched case-sensitively, so "post" is rejected; a null method throws
        // NullPointerException.
        if (!isValidMethod(method)) {
            throw new IllegalArgumentException("illegal method, method must in = {GET, POST, PUT, DELETE, PATCH}");
        }
        try {
            // Sets url and method together; nothing else sets the url.
            applyParamsAndFiles(method, url, params, files);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure yields null instead of a request, so callers must check the
            // result.
            return null;
        }

        applyHeaders(headers, noCache);
        // The tag is applied only when it is non-empty.
        if (!TextUtils.isEmpty(tag))
            builder.tag(tag);
        return builder.build();
    }

    /**
     * 判断输入方法是否正确
     */
    protected boolean isValidMethod(String method) {
        // Names are accepted exactly as written; for example "Get" returns false.
        return (method.equals("GET")
                || method.equals("POST")
                || method.equals("PATCH")
                || method.equals("PUT")
                || method.equals("DELETE"));
    }

    /**
     * 设置请求体
     */
    private void applyParams(String method, String url, Map<String, String> params) throws UnsupportedEncodingException {
        // GET carries params in the query string; other methods send a form body, which is null
        // when params is empty.
        if (method.equals("GET")) {
            // The url with params appended replaces the bare url, so GET sends no body.
            String realUrl = HttpUtils.buildUrl(url, params);
            builder.url(realUrl);
        } else {
            // Here the body carries the params and the url stays as given.
            RequestBody body = HttpUtils.buildFormBody(params);
            builder.url(url).method(method, body);
        }
    }

    /**
     * 设置请求体
     */
    private void applyParamsAndFiles(String method, String url, Map<String, String> params, Map<String, Map<String, File>> files) throws UnsupportedEncodingException {
        // Any non-empty files map switches to a multipart body, whatever the method.
        if (files != null && files.size() > 0) {
            // Params go into the same multipart body as the files, so nothing is added to the url.
            RequestBody body = HttpUtils.buildMultipartBody(params, files);
            builder.url(url);
            builder.method(method, body);
        } else {
            applyParams(method, url, params);
        }
    }

    /**
     * 设置请求头
     */
    private void applyHeaders(Map<String, String> headers, boolean noCache) {
        // Cache control is added unless noCache is set, and noCache defaults to false.
        if (!noCache) {
            // Both no-cache and no-store are set, so responses are neither reused nor written to a
            // cache.
            CacheControl cacheControl = new CacheControl.Builder().noCache().noStore().build();
            builder.cacheControl(cacheControl);
        }
        if (headers != null && headers.size() > 0) {
            // addHeader appends, so a key the builder already holds gets a second value rather
            // than being replaced.
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
    }

}
