/*
 * Picks reader mode on KitKat (API 19) and later, and foreground dispatch below it. The context
 * must be an Activity, otherwise the cast throws ClassCastException.
 */
package com.privevia.yunnan.nfc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.privevia.cards.CardOperationListener;

public class NfcReaderFactory {

	/**
	 * 根据的系统版本创建nfcreader
	 */
	public static NfcReader create(Context context, CardOperationListener cardListener) {
		NfcReader nfcReader = null;

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			nfcReader = new ReaderModeNfcReader((Activity) context, cardListener);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			nfcReader = new ReaderModeNfcReader((Activity) context, cardListener);
		} else {
			// Below API 19 reader mode is not available.
			nfcReader = new ForegroundDispatchNfcReader((Activity) context, cardListener);
		}
		return nfcReader;
	}

}
