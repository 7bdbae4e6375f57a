/*
 * Closes the avatar picker dialog when the view it is set on is tapped, leaving cameraFile and the
 * shown avatar as they are.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class PersonalDataPhotoDismissListener implements View.OnClickListener {
    final PersonalDataActivity personalDataActivity;

    PersonalDataPhotoDismissListener(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    @Override
    public void onClick(View view) {
        personalDataActivity.avatarDialog.dismiss();
    }
}
