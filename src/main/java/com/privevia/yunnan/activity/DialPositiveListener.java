/*
 * Dialog button handler that passes phoneNumber to the system dialer through an ACTION_DIAL
 * intent, which fills in the number without placing the call.
 */
package com.privevia.yunnan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button that opens the dialer with the phone number.
 */
class DialPositiveListener implements DialogInterface.OnClickListener {

    final ServiceDetailActivity activity;

    final String phoneNumber;

    DialPositiveListener(ServiceDetailActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only opens the dialer, so no call permission is needed for this intent.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }
}
