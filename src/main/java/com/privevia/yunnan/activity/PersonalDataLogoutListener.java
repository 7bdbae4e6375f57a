/*
 * Returns to MainActivity with the type extra set to PersonalDataActivity. The dialog is
 * dismissed, a finish broadcast is sent, MainActivity is started, is_login is set to false and
 * this activity is finished.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.support.PreferenceUtil;

class PersonalDataLogoutListener implements View.OnClickListener {
    final PersonalDataActivity personalDataActivity;

    PersonalDataLogoutListener(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    @Override
    public void onClick(View view) {
        personalDataActivity.dismissDialog();
        Intent intent = new Intent(personalDataActivity.context, MainActivity.class);
        intent.putExtra("type", "PersonalDataActivity");
        // Unlike the login path, the broadcast here is sent before the next activity starts.
        personalDataActivity.context.sendBroadcast(new Intent("finish"));
        personalDataActivity.context.startActivity(intent);
        PreferenceUtil.put(personalDataActivity.context, "is_login", false);
        personalDataActivity.finish();
    }
}
