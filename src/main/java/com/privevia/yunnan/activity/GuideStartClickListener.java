/*
 * Leaves the guide for MainActivity and stores is_first_use as false in preferences. It then
 * finishes the guide activity so Back does not return to it.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.support.AppContext;
import com.privevia.yunnan.support.PreferenceUtil;

class GuideStartClickListener implements View.OnClickListener {

    final GuideAvtivity activity;

    GuideStartClickListener(GuideAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, com.privevia.yunnan.activity.MainActivity.class);
        activity.startActivity(intent);
        PreferenceUtil.put(AppContext.getContext(), "is_first_use", false);
        activity.finish();
    }

}
