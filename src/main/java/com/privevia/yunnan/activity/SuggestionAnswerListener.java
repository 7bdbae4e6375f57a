/*
 * Click handler on the suggestion screen that opens SuggestionAnswerActivity. It also resets the
 * title icon to the plain notice image, the one SuggestionReplayCallback uses when no reply is
 * flagged.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.R;

class SuggestionAnswerListener implements View.OnClickListener
{

    final SuggestionActivity activity;

    SuggestionAnswerListener(SuggestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.intent = new Intent(activity.context, SuggestionAnswerActivity.class);
        activity.setTitleRightIcon(R.mipmap.me_advie_notice);
        activity.startActivity(activity.intent);
    }
}
