/*
 * Captures the generic type ResObjectModel<HomePagerList> so Gson can rebuild a cached page with
 * its nested types.
 */
package com.privevia.yunnan.adapter;

import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.bean.HomePagerList;
import com.privevia.yunnan.bean.base.ResObjectModel;

class HomePagerListTypeToken extends TypeToken<ResObjectModel<HomePagerList>> {
    final ViewCountCallback callback;

    HomePagerListTypeToken(ViewCountCallback callback) {
        this.callback = callback;
    }
}
