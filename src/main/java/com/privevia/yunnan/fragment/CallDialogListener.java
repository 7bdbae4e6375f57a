/*
 * Turns a dialog button press into the dial screen for a stored phone number, started through the
 * ServiceMapFragment's context.
 */
package com.privevia.yunnan.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button that opens the dialer with the hotline. The number may come with "&" between
 * its parts (see the marker dialog), which is removed.
 */
class CallDialogListener implements DialogInterface.OnClickListener {
    final ServiceMapFragment fragment;
    final String phone;

    CallDialogListener(ServiceMapFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills in the dialer, so the user still confirms the call; for example
        // "12&34" becomes "tel:1234".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace("&", "")));
        fragment.context.startActivity(intent);
    }
}
