package com.privevia.yunnan.fragment;

import android.view.View;

class BusinessDialogCancelListener implements View.OnClickListener {
    final BusinessProcessingFragment fragment;

    BusinessDialogCancelListener(BusinessProcessingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancel button of the download prompt; closes it through the fragment's dismissDialog.
     */
    @Override
    public void onClick(View v) {
        //取消
        fragment.dismissDialog();
    }
}
