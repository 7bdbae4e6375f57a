/*
 * Card callback for ReadCardActivity. A detected card's IsoDep is stored and reading starts,
 * connection checks are ignored, and errors are passed to handleError.
 */
package com.privevia.yunnan.activity;

import android.nfc.tech.IsoDep;

import com.privevia.cards.CardOperationListener;

class ReadCardListener implements CardOperationListener {
    final ReadCardActivity activity;

    ReadCardListener(ReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardData(IsoDep isoDep, String cardId) {
        activity.isoDep = isoDep;
        activity.readCard();
    }

    @Override
    public void onConnectionChecked(boolean connected) {
    }

    @Override
    public void onError(int errorCode, Exception error) {
        // Failures inside ReadCardLoadTask are also reported through the activity's cardListener,
        // with error code 0.
        activity.handleError(errorCode, error);
    }
}
