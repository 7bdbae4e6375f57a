/*
 * Right-button action of the expired-login dialog: it closes the dialog, clears the "is_login"
 * flag and opens the login screen, leaving the current activity open. It reads the fragment's
 * dialog field, so that dialog must already have been shown.
 */
package com.privevia.yunnan.fragment;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.activity.LoginActivity;
import com.privevia.yunnan.support.PreferenceUtil;

class PersonalLoginListener implements View.OnClickListener {
    final PersonalFragment personalFragment;

    PersonalLoginListener(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    @Override
    public void onClick(View v) {
        personalFragment.dialog.dismiss();
        PreferenceUtil.put(personalFragment.activity, "is_login", false);
        Intent intent = new Intent(personalFragment.activity, LoginActivity.class);
        personalFragment.activity.startActivity(intent);
    }
}
