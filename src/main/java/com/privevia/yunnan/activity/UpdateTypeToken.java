/*
 * TypeToken subclass whose generic superclass, ResObjectModel<UpdateBean>, gives Gson the full
 * nested type when UpdateCheckCallback parses the update response.
 */
package com.privevia.yunnan.activity;

import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.bean.UpdateBean;
import com.privevia.yunnan.bean.base.ResObjectModel;

class UpdateTypeToken extends TypeToken<ResObjectModel<UpdateBean>>
{

    final UpdateCheckCallback callback;

    UpdateTypeToken(UpdateCheckCallback updatecheckcallback)
    {
        this.callback = updatecheckcallback;
    }
}
