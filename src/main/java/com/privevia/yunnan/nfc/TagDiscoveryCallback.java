package com.privevia.yunnan.nfc;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

/**
 * Callback called by the nfc reader when a tag was discovered on the reader
 * device
 */
class TagDiscoveryCallback implements NfcAdapter.ReaderCallback {
	final ReaderModeNfcReader reader;

	TagDiscoveryCallback(ReaderModeNfcReader reader) {
		this.reader = reader;
	}

	@Override
	public void onTagDiscovered(final Tag tag) {
		Log.i("H", "" + new String(tag.getId()));
		// readerActive is read at discovery time, so a tag seen after reader mode was disabled is
		// not connected.
		reader.onTagDetected(tag, reader.readerActive);
	}
}
