/*
 * Handles the reply-status request for SuggestionActivity and sets the title's right icon: the red
 * notice image when ReplayStatus is 1, the plain one otherwise.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.Suggestion.HasReplay;
import com.privevia.yunnan.bean.base.ResObjectModel;

class SuggestionReplayCallback extends BaseCallback<ResObjectModel<HasReplay>>
{

    final SuggestionActivity activity;

    SuggestionReplayCallback(SuggestionActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Transport errors are ignored, so the current icon stays as it is.
     */
    @Override
    public void onError(int requestCode, String message, Request request, Exception exception)
    {
    }

    @Override
    public void onFailure(int requestCode, int code, String result, Response response)
    {
        // Only responses with an HTTP code below 500 are parsed as HttpBaseMsg; for server errors
        // msg stays null and nothing happens.
        HttpBaseMsg msg = code < 500 ? HttpBaseMsg.parse(result) : null;
        // status 606 from the server triggers a token refresh
        if (msg != null && msg.getStatus() == 606)
            activity.refreshToken(0);
    }

    @Override
    public void onSuccess(int requestCode, int code, ResObjectModel<HasReplay> result, Response response)
    {
        // Any status other than 1, including 0, shows the plain icon.
        if (result.getData().getObject().getReplayStatus() == 1)
            activity.setTitleRightIcon(R.mipmap.me_advie_notice_red);
        else
            activity.setTitleRightIcon(R.mipmap.me_advie_notice);
    }

}
