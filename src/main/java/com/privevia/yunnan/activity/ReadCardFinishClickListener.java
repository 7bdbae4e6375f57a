/*
 * Dialog button that leaves card reading. It opens MainActivity, broadcasts a "finish" action for
 * any receivers registered for it, then closes this activity.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.view.View;

class ReadCardFinishClickListener implements View.OnClickListener {
    final ReadCardActivity activity;

    ReadCardFinishClickListener(ReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        Intent intent = new Intent(activity.context, MainActivity.class);
        intent.putExtra("type", "ReadCardAcdtivity");
        activity.startActivity(intent);
        // The broadcast goes out before finish, so screens listening for "finish" can close along
        // with this one.
        activity.sendBroadcast(new Intent("finish"));
        activity.finish();
    }
}
