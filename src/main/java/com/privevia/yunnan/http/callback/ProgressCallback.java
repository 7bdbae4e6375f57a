package com.privevia.yunnan.http.callback;

import com.c.a.ah;
import com.c.a.an;

import java.io.File;
import java.io.IOException;

/**
 * Progress and result of ApiClient.download; called on the download thread.
 */
public interface ProgressCallback {

    void onProgress(long current, long total, ah request);

    void onSuccess(File file, an response);

    void onFailure(ah request, IOException e);
}
