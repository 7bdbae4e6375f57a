/*
 * Static helpers that turn a parameter map into three request forms: a query string appended to a
 * url, a url-encoded form body, and a multipart form body that also carries files. Each walks its
 * maps in their key iteration order.
 */
package com.privevia.yunnan.http.request;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpUtils {

    /**
     * 构建get请求的请求的url
     *
     * @param url    请求的地址
     * @param params 请求的参数
     */
    public static String buildUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(url);
        // A null or empty map leaves the url unchanged, with no '?'. Example: base /a with {q: "x
        // y"} gives /a?q=x+y, since URLEncoder turns spaces into '+'.
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                if (sb.length() > 0)
                    sb.append("&");
                // Both key and value are UTF-8 encoded; a null value makes URLEncoder.encode
                // throw.
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
            }
            builder.append("?").append(sb.toString());
        }
        return builder.toString();
    }

    /**
     * 构建普通请求的请求体
     *
     * @param params 请求的参数
     */
    public static RequestBody buildFormBody(Map<String, String> params) {
        FormEncodingBuilder formBody = new FormEncodingBuilder();
        if (params != null && params.size() > 0)
        {
            for (String key : params.keySet()) {
                formBody.add(key, params.get(key));
            }
            return formBody.build();
        }
        // A null or empty map returns null rather than an empty body, so callers must handle null.
        return null;
    }

    /**
     * 上传文件
     */
    public static RequestBody buildMultipartBody(Map<String, String> params, Map<String, Map<String, File>> files) {
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        if (files != null && files.size() > 0) {
            for (String name : files.keySet()) {
                Map<String, File> map = files.get(name);
                if (map != null && map.size() > 0) {
                    for (String fileName : map.keySet()) {
                        // Each file becomes a part named by the outer key, with the inner key as
                        // its filename and no content type; null or empty inner maps are skipped.
                        builder.addFormDataPart(name, fileName, RequestBody.create(null, map.get(fileName)));
                    }
                }
            }
        }
        return builder.build();
    }
}
