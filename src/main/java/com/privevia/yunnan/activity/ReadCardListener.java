package com.privevia.yunnan.activity;

import android.nfc.tech.IsoDep;

import com.privevia.cards.CardOperationListener;

class ReadCardListener implements CardOperationListener {
    final ReadCardActivity activity;

    ReadCardListener(ReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardData(IsoDep isoDep, String message) {
        activity.isoDep = isoDep;
        activity.initLoadingDialog();
    }

    @Override
    public void onComplete(boolean timeout) {
    }

    @Override
    public void onError(int errorCode, Exception error) {
        activity.handleError(errorCode, error);
    }
}
