/*
 * Click handler that takes PersonalDataActivity from its avatar dialog into the image picker.
 * avatarDialog must already exist when the click arrives.
 */
package com.privevia.yunnan.activity;

import android.view.View;

class PersonalDataGalleryListener implements View.OnClickListener {
    final PersonalDataActivity personalDataActivity;

    PersonalDataGalleryListener(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    @Override
    public void onClick(View view) {
        // The image picker is launched first, then the avatar choice dialog is closed.
        personalDataActivity.launchImagePicker();
        personalDataActivity.avatarDialog.dismiss();
    }
}
