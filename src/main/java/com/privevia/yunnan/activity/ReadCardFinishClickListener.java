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
        Intent tag = new Intent(activity.context, MainActivity.class);
        tag.putExtra("type", "ReadCardAcdtivity");
        activity.startActivity(tag);
        activity.sendBroadcast(new Intent("finish"));
        activity.finish();
    }
}
