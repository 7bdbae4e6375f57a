/*
 * Dialog button that sends the user to log in. It closes the dialog, starts LoginActivity,
 * broadcasts "keepMainOtherFinish", sets the is_login flag to false and finishes the suggestion
 * screen.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.support.PreferenceUtil;

class SuggestionLoginListener implements View.OnClickListener
{

    final SuggestionActivity activity;

    SuggestionLoginListener(SuggestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.dismissDialog();
        Intent intent = new Intent(activity.context, LoginActivity.class);
        activity.context.startActivity(intent);
        activity.context.sendBroadcast(new Intent("keepMainOtherFinish"));
        // is_login is set to false here, just as in SuggestionMainListener's button.
        PreferenceUtil.putBoolean(activity.context, "is_login", false);
        activity.finish();
    }
}
