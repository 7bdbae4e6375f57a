/*
 * Receives download progress as bytes so far against a total that is -1 when the length is
 * unknown, then onSuccess or onFailure.
 */
package com.privevia.yunnan.http.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * Progress and result of ApiClient.download; called on the download thread.
 */
public interface ProgressCallback {

    void onProgress(long current, long total, Request request);

    void onSuccess(File file, Response response);

    void onFailure(Request request, IOException e);
}
