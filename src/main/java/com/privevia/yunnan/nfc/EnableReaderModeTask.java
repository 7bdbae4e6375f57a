/*
 * Turns on reader mode for NFC-A tags on KitKat or later, optionally after sleeping delayMs, then
 * marks the reader active so that discovered tags get read.
 */
package com.privevia.yunnan.nfc;

import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;

/**
 * Task handling the NFC Reader activation in a separate thread
 */
class EnableReaderModeTask implements Runnable {
	final ReaderModeNfcReader reader;
	final int presence;
	final int delayMs;

	EnableReaderModeTask(ReaderModeNfcReader reader, int presence, int delayMs) {
		this.reader = reader;
		this.presence = presence;
		this.delayMs = delayMs;
	}

	@Override
	public void run() {
		if (reader.sdkVersion >= Build.VERSION_CODES.KITKAT) {
			Bundle bundle = new Bundle();
			// A zero or negative presence leaves the bundle empty, so the platform default
			// presence-check delay applies.
			if (presence > 0) {
				bundle.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, presence);
			}
			if (reader.nfcAdapter != null) {
				if (delayMs > 0) {
					try {
						// Runs on the worker thread that ReaderModeNfcReader joins, so the caller
						// waits this long too; an interrupt ends the wait and enabling still goes
						// ahead.
						Thread.sleep(delayMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				reader.nfcAdapter.enableReaderMode(reader.activity, reader.readerCallback,
						NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
								| NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, bundle);
				reader.readerActive = true;
			}
		}
	}
}
