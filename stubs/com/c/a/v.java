// Stand-in for the obfuscated OkHttp 2 class com.c.a.v (com.squareup.okhttp.FormEncodingBuilder):
// only the members the app calls, handing on to com.squareup.okhttp 2.7.5.
package com.c.a;

import com.squareup.okhttp.FormEncodingBuilder;

public final class v {
    private final FormEncodingBuilder builder = new FormEncodingBuilder();

    /** add */
    public v a(String name, String value) {
        builder.add(name, value);
        return this;
    }

    /** build */
    public aj a() {
        return new aj(builder.build());
    }
}
