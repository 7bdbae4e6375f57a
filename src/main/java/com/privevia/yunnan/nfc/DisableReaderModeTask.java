/*
 * Turns reader mode off, but only on KitKat or later and only when the reader has an adapter.
 */
package com.privevia.yunnan.nfc;

import android.os.Build;

/**
 * Task stopping the NFC Reader in a separate thread
 */
class DisableReaderModeTask implements Runnable {

	final ReaderModeNfcReader reader;

	DisableReaderModeTask(ReaderModeNfcReader reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		if (reader.sdkVersion >= Build.VERSION_CODES.KITKAT) {
			if (reader.nfcAdapter != null) {
				// Cleared before the adapter call, because the discovery callback passes this flag
				// on as shouldRead.
				reader.readerActive = false;
				reader.nfcAdapter.disableReaderMode(reader.activity);
			}
		}
	}
}
