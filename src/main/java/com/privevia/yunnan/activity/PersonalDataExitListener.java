/*
 * Exit click handler for PersonalDataActivity. It closes the activity's dialog, clears the stored
 * login info, starts MainActivity with a type extra and broadcasts the finish action.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

class PersonalDataExitListener implements View.OnClickListener {
    final PersonalDataActivity personalDataActivity;

    PersonalDataExitListener(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    @Override
    public void onClick(View view) {
        personalDataActivity.dismissDialog();
        // Stored login info is cleared before MainActivity is opened. This listener does not call
        // finish() itself and relies only on the "finish" broadcast.
        personalDataActivity.clearLoginInfo();
        personalDataActivity.intent = new Intent(personalDataActivity.context, MainActivity.class);
        // The type extra names the screen the exit came from, so MainActivity receives
        // PersonalDataActivity as its value.
        personalDataActivity.intent.putExtra("type", "PersonalDataActivity");
        personalDataActivity.startActivity(personalDataActivity.intent);
        // The finish action is an implicit broadcast, so every receiver registered for it gets it,
        // not only this activity.
        personalDataActivity.sendBroadcast(new Intent("finish"));
    }
}
