/*
 * Click handler that stores the "is_bindcard" flag as true in preferences and then closes the
 * add-card screen it was created for.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.support.PreferenceUtil;

class AddCardClickListener implements View.OnClickListener
{
    final AddCardActivity activity;
    AddCardClickListener(AddCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        PreferenceUtil.putBoolean(activity, "is_bindcard", true);
        activity.finish();
    }
}
