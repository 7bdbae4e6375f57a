/*
 * Dialog button that returns to MainActivity. It closes the dialog, broadcasts "finish", starts
 * MainActivity with type "SuggestionActivity", sets is_login to false and finishes this screen.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.support.PreferenceUtil;

class SuggestionMainListener implements View.OnClickListener
{
    final SuggestionActivity activity;

    SuggestionMainListener(SuggestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.dismissDialog();
        Intent intent = new Intent(activity.context, MainActivity.class);
        intent.putExtra("type", "SuggestionActivity");
        // The "finish" broadcast is sent before the new MainActivity is started.
        activity.context.sendBroadcast(new Intent("finish"));
        activity.context.startActivity(intent);
        PreferenceUtil.putBoolean(activity.context, "is_login", false);
        activity.finish();
    }
}
