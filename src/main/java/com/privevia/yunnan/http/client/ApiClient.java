/*
 * Sends HTTP requests through one shared OkHttp client and hands results back on the main thread.
 * The many static and instance entry points all feed enqueue, which builds the OkHttp request from
 * an HttpRequest, picks the result type from the callback's generic superclass, and posts onError,
 * onFailure or onSuccess through the main-looper Handler. download is the one path that skips the
 * Handler and writes the body to a file. init must run first, because client and handler start
 * null.
 */
package com.privevia.yunnan.http.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.http.callback.ProgressCallback;
import com.privevia.yunnan.http.request.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

/**
 * The app's one HTTP client (OkHttp 2). Every call form the screens use
 * (INSTANCE.request, execute, send, sendRequest, doReq, with or without a request code) sends the
 * request asynchronously and delivers the result to the BaseCallback on the main thread.
 * init(Context) must have run (BaseApplication.onCreate).
 */
public class ApiClient {

    /**
     * Created eagerly, but unusable until init sets client and handler.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    private OkHttpClient client;
    private Handler handler;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        client = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses request code 0; the static aliases below differ only in whether a request code is
     * passed.
     */
    public void request(HttpRequest request, BaseCallback callback) {
        enqueue(request, 0, callback);
    }

    public static void execute(HttpRequest request, BaseCallback callback) {
        INSTANCE.enqueue(request, 0, callback);
    }

    public static void execute(HttpRequest request, int requestCode, BaseCallback callback) {
        INSTANCE.enqueue(request, requestCode, callback);
    }

    public static void send(HttpRequest request, BaseCallback callback) {
        INSTANCE.enqueue(request, 0, callback);
    }

    public static void send(HttpRequest request, int requestCode, BaseCallback callback) {
        INSTANCE.enqueue(request, requestCode, callback);
    }

    public static void sendRequest(HttpRequest request, BaseCallback callback) {
        INSTANCE.enqueue(request, 0, callback);
    }

    public static void doReq(HttpRequest request, BaseCallback callback) {
        INSTANCE.enqueue(request, 0, callback);
    }

    /**
     * GETs the absolute url into dirPath/fileName, reporting progress; the callback runs on the
     * download thread.
     */
    public static void download(int requestCode, String url, final String dirPath, final String fileName, final ProgressCallback callback) {
        // A plain GET with none of HttpRequest's params, headers or cache settings.
        final Request request = new Request.Builder().url(url).build();
        INSTANCE.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx reply is reported as an IOException naming the code, for example "HTTP
                // 404", and no file is created.
                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(request, new IOException("HTTP " + response.code()));
                    return;
                }
                File dir = new File(dirPath);
                dir.mkdirs();
                File file = new File(dir, fileName);
                // contentLength is -1 when the server sends no length, and that value is passed on
                // as total.
                long total = response.body().contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                InputStream in = response.body().byteStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        // Progress is reported after every chunk of up to 8192 bytes.
                        callback.onProgress(current, total, request);
                    }
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    // Returning here still runs the finally block, so both streams are closed and
                    // onSuccess is not called.
                    return;
                } finally {
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                }
                callback.onSuccess(file, response);
            }
        });
    }

    private void enqueue(HttpRequest httpRequest, final int requestCode, final BaseCallback callback) {
        // buildRequest throws IllegalArgumentException for an unsupported method, which reaches
        // the caller directly instead of a callback.
        final Request request = httpRequest.buildRequest();
        // Null means parameter encoding failed; onError is posted with a null request, so
        // callbacks must not assume one.
        if (request == null) {
            post(new Runnable() {
                public void run() {
                    callback.onError(requestCode, "请求参数编码失败", null, new IOException("request encoding failed"));
                }
            });
            return;
        }
        // Resolved on the caller's thread before sending, once per request.
        final Type type = resultType(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request r, final IOException e) {
                // Only a socket timeout gets the timeout message; every other IOException gets the
                // generic network message.
                final String message = e instanceof SocketTimeoutException ? "连接超时！" : "网络异常";
                post(new Runnable() {
                    public void run() {
                        callback.onError(requestCode, message, request, e);
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                final int code = response.code();
                // The whole body is read as text here on the OkHttp thread, which also closes it,
                // so the main-thread callback does no I/O.
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    post(new Runnable() {
                        public void run() {
                            callback.onFailure(requestCode, code, body, response);
                        }
                    });
                    return;
                }
                Object parsed;
                try {
                    // For a String type the text passes through unchanged; otherwise Gson parses
                    // it, and an empty body yields a null result.
                    parsed = type == String.class ? body : new Gson().fromJson(body, type);
                } catch (JsonParseException e) {
                    post(new Runnable() {
                        public void run() {
                            callback.onFailure(requestCode, code, body, response);
                        }
                    });
                    return;
                }
                final Object result = parsed;
                post(new Runnable() {
                    public void run() {
                        callback.onSuccess(requestCode, code, result, response);
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The type argument the callback's class gives BaseCallback; String when it gives none.
     */
    private static Type resultType(BaseCallback callback) {
        // Walks up to the direct subclass of BaseCallback, since only that class's generic
        // superclass carries the type argument.
        Class<?> c = callback.getClass();
        while (c.getSuperclass() != BaseCallback.class) {
            c = c.getSuperclass();
        }
        Type t = c.getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            // For example, a class extending BaseCallback<List<Foo>> yields the ParameterizedType
            // List<Foo>, which Gson parses into directly.
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            // A type variable, as in a generic subclass passing its own T on, is neither case and
            // falls back to String.
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return String.class;
    }
}
