/*
 * Dialog button handler that copies the stored number to the system clipboard through the owning
 * CustomerServiceAdapter's context, then shows a confirmation message through ToastUtil.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.privevia.yunnan.support.ToastUtil;

/**
 * 复制号码到剪贴板的按钮监听器
 */
class ClipboardCopyListener implements DialogInterface.OnClickListener {
    final String number;
    final CustomerServiceAdapter owner;

    ClipboardCopyListener(CustomerServiceAdapter owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clipboard service is looked up from the owner's context on each click, so the
        // listener keeps only the owner and the number.
        android.text.ClipboardManager cmb = (android.text.ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(number + "");
        ToastUtil.show(owner.context,"号码已复制");
    }
}
