// Stand-in for the obfuscated OkHttp 2 class com.c.a.aj (com.squareup.okhttp.RequestBody): only
// the members the app calls, handing on to com.squareup.okhttp 2.7.5.
package com.c.a;

import com.squareup.okhttp.RequestBody;

import java.io.File;

public class aj {
    final RequestBody body;

    aj(RequestBody body) {
        this.body = body;
    }

    /** RequestBody.create(MediaType, File) */
    public static aj a(ac contentType, File file) {
        return new aj(RequestBody.create(contentType == null ? null : contentType.mediaType, file));
    }
}
