/*
 * Reads tags below KitKat through foreground dispatch: enable and disable post dispatch tasks to
 * the UI thread. The hosting activity must forward new intents to onNewIntent, which hands each
 * discovered tag to the base class for reading.
 */
package com.privevia.yunnan.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.util.Log;

import com.privevia.cards.CardOperationListener;

/**
 * Nfc reader for devices with a sdk lower than 19
 */
public class ForegroundDispatchNfcReader extends NfcReader {

	public ForegroundDispatchNfcReader(Activity activity, CardOperationListener listener) {
		super(activity, listener);
	}

	@Override
	public void resume() {
		super.resume();
		// Disabling before enabling registers the dispatch afresh; both tasks are posted to the UI
		// thread and run in that order.
		disableReader();
		enableReader();
	}

	@Override
	public void enableReader() {
		super.enableReader();
		if (nfcAdapter != null && activity != null) {
			try {
				activity.runOnUiThread(new EnableForegroundDispatchTask(this));
				// Read right after posting, so it reflects the adapter state, not whether the
				// posted task has run yet.
				nfcEnabled = nfcAdapter.isEnabled();
			} catch (Exception e) {
				e.printStackTrace();
				nfcEnabled = false;
			}
		}
	}

	public void onNewIntent(Intent intent) {
		String action = intent.getAction();

		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			Log.i("SCardReader", "tag:" + tag.toString());
			// Passing true makes TagReadTask connect to every tag delivered this way.
			onTagDetected(tag, true);
		}
	}

	@Override
	public void disableReader() {
		if (nfcAdapter != null && activity != null && sdkVersion < Build.VERSION_CODES.KITKAT) {
			activity.runOnUiThread(new DisableForegroundDispatchTask(this));
		}

	}

}
