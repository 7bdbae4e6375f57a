/*
 * Dialog button handler for CustomerServiceAdapter that fills the system dialer with number,
 * starting the activity through the adapter's context.
 */
package com.privevia.yunnan.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打号码的按钮监听器，打开拨号界面
 */
class DialClickListener implements DialogInterface.OnClickListener {
    final CustomerServiceAdapter owner;
    final String number;

    DialClickListener(CustomerServiceAdapter owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // The intent has no FLAG_ACTIVITY_NEW_TASK, so owner.context needs to be an Activity
        // context for startActivity to succeed.
        owner.context.startActivity(intent);
    }
}
