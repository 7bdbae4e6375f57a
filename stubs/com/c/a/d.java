// Stand-in for the obfuscated OkHttp 2 class com.c.a.d (com.squareup.okhttp.CacheControl and its
// Builder d.a): only the members the app calls, handing on to com.squareup.okhttp 2.7.5.
package com.c.a;

import com.squareup.okhttp.CacheControl;

public final class d {
    final CacheControl cacheControl;

    d(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    public static final class a {
        private final CacheControl.Builder builder = new CacheControl.Builder();

        /** noCache */
        public a a() {
            builder.noCache();
            return this;
        }

        /** noStore */
        public a b() {
            builder.noStore();
            return this;
        }

        /** build */
        public d d() {
            return new d(builder.build());
        }
    }
}
