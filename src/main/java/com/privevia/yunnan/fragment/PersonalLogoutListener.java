/*
 * Left-button action of the expired-login dialog: it closes the dialog, broadcasts a "finish"
 * intent, starts MainActivity with the extra "type" set to "RequestManager", clears "is_login" and
 * finishes the host activity. The broadcast is sent before MainActivity starts, and finish runs
 * last.
 */
package com.privevia.yunnan.fragment;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.support.PreferenceUtil;

class PersonalLogoutListener implements View.OnClickListener {
    final PersonalFragment personalFragment;

    PersonalLogoutListener(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    @Override
    public void onClick(View v) {
        personalFragment.dialog.dismiss();
        Intent intent = new Intent(personalFragment.activity, MainActivity.class);
        intent.putExtra("type", "RequestManager");
        personalFragment.activity.sendBroadcast(new Intent("finish"));
        personalFragment.activity.startActivity(intent);
        PreferenceUtil.put(personalFragment.activity, "is_login", false);
        personalFragment.getActivity().finish();
    }
}
