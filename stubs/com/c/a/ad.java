// Stand-in for the obfuscated OkHttp 2 class com.c.a.ad (com.squareup.okhttp.MultipartBuilder):
// only the members the app calls, handing on to com.squareup.okhttp 2.7.5.
package com.c.a;

import com.squareup.okhttp.MultipartBuilder;

public final class ad {
    /** MultipartBuilder.FORM */
    public static final ac e = new ac(MultipartBuilder.FORM);

    private final MultipartBuilder builder = new MultipartBuilder();

    /** type */
    public ad a(ac type) {
        builder.type(type.mediaType);
        return this;
    }

    /** addFormDataPart(name, value) */
    public ad a(String name, String value) {
        builder.addFormDataPart(name, value);
        return this;
    }

    /** addFormDataPart(name, filename, body) */
    public ad a(String name, String fileName, aj body) {
        builder.addFormDataPart(name, fileName, body.body);
        return this;
    }

    /** build */
    public aj a() {
        return new aj(builder.build());
    }
}
