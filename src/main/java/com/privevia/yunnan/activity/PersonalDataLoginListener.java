/*
 * Sends the user to the login screen. The dialog is dismissed, LoginActivity is started, a
 * keepMainOtherFinish broadcast is sent, the is_login preference is set to false and this activity
 * is finished.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.support.PreferenceUtil;

class PersonalDataLoginListener implements View.OnClickListener {
    final PersonalDataActivity personalDataActivity;

    PersonalDataLoginListener(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    @Override
    public void onClick(View view) {
        personalDataActivity.dismissDialog();
        Intent intent = new Intent(personalDataActivity.context, LoginActivity.class);
        personalDataActivity.context.startActivity(intent);
        // The broadcast goes out after LoginActivity is started, to whichever receivers listen for
        // that action.
        personalDataActivity.context.sendBroadcast(new Intent("keepMainOtherFinish"));
        PreferenceUtil.put(personalDataActivity.context, "is_login", false);
        personalDataActivity.finish();
    }
}
