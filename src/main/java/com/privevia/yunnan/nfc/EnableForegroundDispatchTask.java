/*
 * Registers foreground dispatch for the reader's activity below KitKat, so tag intents are
 * delivered to that running activity; ForegroundDispatchNfcReader posts it with runOnUiThread.
 */
package com.privevia.yunnan.nfc;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;

/**
 * Task handling the NFC Reader activation on the UI thread for API level < 19
 */
class EnableForegroundDispatchTask implements Runnable {
	final ForegroundDispatchNfcReader reader;

	EnableForegroundDispatchTask(ForegroundDispatchNfcReader reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		if (reader.sdkVersion < Build.VERSION_CODES.KITKAT) {
			// Three actions are matched and the filters are kept on the reader, but onNewIntent
			// only acts on ACTION_TAG_DISCOVERED.
			reader.intentFilters = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
					new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
					new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
			reader.nfcAdapter.enableForegroundDispatch(reader.activity, reader.pendingIntent, reader.intentFilters, null);
		}
	}
}
