/*
 * Dialog button handler that copies a phone number to the system clipboard and confirms with a
 * toast. It uses the context field of the owning ServiceDetailActivity both to fetch the clipboard
 * service and to show the toast.
 */
package com.privevia.yunnan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.privevia.yunnan.support.ToastUtil;

class CopyPhoneClickListener implements DialogInterface.OnClickListener {

    final String phoneNumber ;

    final ServiceDetailActivity activity ;

    CopyPhoneClickListener(ServiceDetailActivity activity,String phoneNumber) {
        this.activity = activity ;
        this.phoneNumber = phoneNumber ;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(DialogInterface dialog, int which) {
        // This is the deprecated android.text.ClipboardManager, which holds plain text only; that
        // is why the deprecation warning is suppressed on onClick.
        ClipboardManager cmb = (ClipboardManager) activity.context.getSystemService
                (Context.CLIPBOARD_SERVICE);
        //将电话号码复制到剪贴板
        cmb.setText(phoneNumber + "");
        ToastUtil.show(activity.context, "号码已复制");
    }
}
