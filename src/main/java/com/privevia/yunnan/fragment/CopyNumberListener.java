package com.privevia.yunnan.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.privevia.yunnan.support.ToastUtil;

class CopyNumberListener implements DialogInterface.OnClickListener {
    final ServiceMapFragment fragment;
    final String text;

    CopyNumberListener(ServiceMapFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager cm = (ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Concatenating with "" turns a null text into the string "null" rather than passing null
        // to setText. The "&" between the number's parts is removed, as for dialling.
        cm.setText(("" + text).replace("&", ""));
        ToastUtil.showToast(fragment.context, "号码已复制");
    }
}
