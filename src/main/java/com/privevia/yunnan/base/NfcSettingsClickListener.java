/*
 * Click handler for the NFC warning's left button. It opens the NFC settings screen when the
 * device reports the NFC feature, otherwise the general settings screen, then closes the warning
 * dialog.
 */
package com.privevia.yunnan.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

class NfcSettingsClickListener implements View.OnClickListener {
    final BaseActivity activity;

    NfcSettingsClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
        // Runs whether or not starting settings failed; any exception, such as no activity
        // handling the action, is dropped.
        activity.dismissDialog();
    }
}
