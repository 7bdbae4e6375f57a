/*
 * Reads tags on KitKat and later with reader mode. Each enable or disable runs its task on a new
 * thread and joins it, so these calls block until the adapter call returns. Discovered tags arrive
 * through TagDiscoveryCallback, which reads the readerActive flag that these tasks set.
 */
package com.privevia.yunnan.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.nfc.NfcAdapter;

import com.privevia.cards.CardOperationListener;

/**
 * Nfc reader for sdk version greater than 18
 */

@SuppressLint("NewApi")
public class ReaderModeNfcReader extends NfcReader {

	/**
	 * Config which types of NFC the reader should react on. See
	 * NfcAdapter.FLAG_READER_* constants for details.
	 */
	private final int readerFlags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
			| NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;

	/**
	 * Presence check delay in milliseconds.
	 */
	private int presence = 2000;
	/**
	 * Registered with the adapter by EnableReaderModeTask, so every discovered tag comes back
	 * through onTagDetected.
	 */
	NfcAdapter.ReaderCallback readerCallback = new TagDiscoveryCallback(this);

	public ReaderModeNfcReader(final Activity activity, final CardOperationListener listener) {
		super(activity, listener);

	}

	private void enableReaderDelayed(final int delay, final int presence) {
		Thread thread = new Thread(new EnableReaderModeTask(this, presence, delay));
		try {
			thread.start();
			// Joining makes the caller wait out the delay and the enable call; an interrupt while
			// waiting is only printed.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	private void disableReaderMode() {
		Thread thread = new Thread(new DisableReaderModeTask(this));
		try {
			thread.start();
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resume() {
		super.resume();
		disableReaderMode();
		// Disabled first, then enabled again after a 150 ms sleep on the worker thread, using the
		// 2000 ms presence-check delay.
		enableReaderDelayed(150, presence);
	}

	@Override
	public void enableReader() {
		super.enableReader();
		if (nfcAdapter != null) {
			try {
				enableReaderDelayed(0, presence);
				nfcEnabled = nfcAdapter.isEnabled();
			} catch (Exception e) {
				nfcEnabled = false;
			}
		}
	}

	@Override
	public void disableReader() {
		super.disableReader();
		if (nfcAdapter != null) disableReaderMode();
	}

}
