// Stand-in for the obfuscated OkHttp 2 class com.c.a.an (com.squareup.okhttp.Response): the app
// only passes it on to its callbacks; it holds the com.squareup.okhttp 2.7.5 response.
package com.c.a;

import com.squareup.okhttp.Response;

public final class an {
    final Response response;

    public an(Response response) {
        this.response = response;
    }
}
