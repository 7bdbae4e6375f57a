package com.privevia.yunnan.nfc;

/**
 * Task stopping the NFC Reader on the UI thread for API level < 19
 */
class DisableForegroundDispatchTask implements Runnable {
	final ForegroundDispatchNfcReader reader;

	DisableForegroundDispatchTask(ForegroundDispatchNfcReader reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		// Runs on the UI thread; ForegroundDispatchNfcReader posts it there.
		reader.nfcAdapter.disableForegroundDispatch(reader.activity);
	}
}
