/*
 * Click listener that cancels its dialog; DialogUtils uses it for the left button when no listener
 * is given.
 */
package com.privevia.util.ui;

import android.app.Dialog;
import android.view.View;

final class DialogCancelLeftListener implements View.OnClickListener {
        final Dialog dialog;
        DialogCancelLeftListener(Dialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    }
