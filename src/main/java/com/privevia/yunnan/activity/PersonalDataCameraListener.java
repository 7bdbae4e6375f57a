/*
 * Opens the system camera to take a new avatar photo. A file in the app's external DCIM files
 * directory, named by createImageFileName, is stored in the activity's cameraFile field. That
 * file's Uri is passed as the capture output, and the camera starts with request code 1. The
 * avatar picker dialog then closes.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class PersonalDataCameraListener implements View.OnClickListener {
    final PersonalDataActivity personalDataActivity;

    PersonalDataCameraListener(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    @Override
    public void onClick(View view) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        personalDataActivity.cameraFile = new File(personalDataActivity.getExternalFilesDir(Environment.DIRECTORY_DCIM),
                personalDataActivity.createImageFileName());
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(personalDataActivity.cameraFile));
        personalDataActivity.startActivityForResult(camera, 1);
        personalDataActivity.avatarDialog.dismiss();
    }
}
