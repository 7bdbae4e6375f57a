/*
 * Gson type token that names HttpBaseMsg as the target type for deserializing a response, and
 * keeps a reference to the ChangePasswordActivity that created it.
 */
package com.privevia.yunnan.activity;

import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.bean.HttpBaseMsg;

class ChangePasswordTypeToken extends TypeToken<HttpBaseMsg> {

    private final ChangePasswordActivity activity;

    ChangePasswordTypeToken(ChangePasswordActivity
                                    activity) {
        this.activity = activity;
    }
}
