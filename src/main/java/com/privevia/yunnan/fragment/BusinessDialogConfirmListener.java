/*
 * Handles the confirm tap of a prompt held by BusinessProcessingFragment: it closes the prompt,
 * then starts an intent for an app market page through that fragment.
 */
package com.privevia.yunnan.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privevia.yunnan.R;

class BusinessDialogConfirmListener implements View.OnClickListener {
    /**
     * The fragment supplies the dialog to close, the package name string and the context that
     * starts the market intent.
     */
    final BusinessProcessingFragment fragment;

    BusinessDialogConfirmListener(BusinessProcessingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Confirm button of the download prompt; closes it through the fragment's dismissDialog
     * and opens the app market's page of the app named by R.string.app_package.
     */
    @Override
    public void onClick(View v) {
        fragment.dismissDialog();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fragment.getString(R.string.app_package)));
        fragment.startActivity(intent);
    }
}
