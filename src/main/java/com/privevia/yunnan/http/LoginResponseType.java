/*
 * Captures the generic type ResObjectModel<Login> so Gson can parse a token refresh reply into it.
 */
package com.privevia.yunnan.http;

import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.bean.Login;
import com.privevia.yunnan.bean.base.ResObjectModel;

class LoginResponseType extends TypeToken<ResObjectModel<Login>> {

    LoginResponseType() {
        super();
    }
}
