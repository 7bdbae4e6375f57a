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

    SuggestionReplayCallback(SuggestionActivity suggestionactivity)
    {
        activity = suggestionactivity;
    }

    @Override
    public void onError(int i, String s, Request httperror, Exception exception)
    {
    }

    @Override
    public void onFailure(int i, int j, String s, Response httpresponse)
    {
        HttpBaseMsg msg = j < 500 ? HttpBaseMsg.parse(s) : null;
        // status 606 from the server triggers a token refresh
        if (msg != null && msg.getStatus() == 606)
            activity.refreshToken(0);
    }

    @Override
    public void onSuccess(int i, int j, ResObjectModel<HasReplay> resobjectmodel, Response httpresponse)
    {
        if (((HasReplay)resobjectmodel.getData().getObject()).getReplayStatus() == 1)
            activity.setTitleRightIcon(R.mipmap.me_advie_notice_red);
        else
            activity.setTitleRightIcon(R.mipmap.me_advie_notice);
    }

}
