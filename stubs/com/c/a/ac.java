// Stand-in for the obfuscated OkHttp 2 MediaType class of com.c.a (its name is never written in
// the app; it is the type of ad.e and of aj.a's first parameter), handing on to
// com.squareup.okhttp.MediaType 2.7.5.
package com.c.a;

import com.squareup.okhttp.MediaType;

public final class ac {
    final MediaType mediaType;

    ac(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
