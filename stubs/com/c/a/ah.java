// Stand-in for the obfuscated OkHttp 2 class com.c.a.ah (com.squareup.okhttp.Request and its
// Builder ah.a): only the members the app calls, handing on to com.squareup.okhttp 2.7.5.
package com.c.a;

import com.squareup.okhttp.Request;

public final class ah {
    final Request request;

    ah(Request request) {
        this.request = request;
    }

    /** The OkHttp request this stands for (read by the app's ApiClient). */
    public Request request() {
        return request;
    }

    public static class a {
        private final Request.Builder builder = new Request.Builder();

        /** url */
        public a a(String url) {
            builder.url(url);
            return this;
        }

        /** method */
        public a a(String method, aj body) {
            builder.method(method, body == null ? null : body.body);
            return this;
        }

        /** tag */
        public a a(Object tag) {
            builder.tag(tag);
            return this;
        }

        /** cacheControl */
        public a a(d cacheControl) {
            builder.cacheControl(cacheControl.cacheControl);
            return this;
        }

        /** addHeader */
        public a b(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** build */
        public ah a() {
            return new ah(builder.build());
        }
    }
}
