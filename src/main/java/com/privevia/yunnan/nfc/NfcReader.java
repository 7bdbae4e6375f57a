/*
 * Holds the adapter, activity, pending intent and SDK level shared by the reader-mode and
 * foreground-dispatch subclasses, which override resume, enableReader and disableReader. A
 * detected IsoDep tag starts a TagReadTask thread, which calls connectTag; that connects the tag,
 * starts a KeepAliveTask thread and gives the tag and its hex ID to the listener.
 * transceiveCommands then exchanges APDUs over the stored tag.
 */
package com.privevia.yunnan.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.util.Log;

import com.privevia.cards.ByteHexCodec;
import com.privevia.cards.CardLogger;
import com.privevia.cards.CardOperationListener;
import com.privevia.yunnan.nfc.apdu.ApduCommand;

import java.util.List;

public class NfcReader {
	protected Activity activity;
	// Intent Filters
	protected IntentFilter[] intentFilters;
	// NFC Adapter
	protected NfcAdapter nfcAdapter;
	protected PendingIntent pendingIntent;
	// The sdk version of the current device
	protected int sdkVersion;
	protected boolean nfcEnabled = false;
	/**
	 * Starts true; the reader-mode enable and disable tasks flip it, and the discovery callback
	 * passes it on as shouldRead.
	 */
	protected boolean readerActive = true;
	/**
	 * Replaced by onTagDetected for each IsoDep tag, so transceiveCommands talks to whichever tag
	 * was seen last.
	 */
	protected IsoDep isoDep;
	protected CardOperationListener listener;

	public NfcReader(Activity activity, CardOperationListener listener) {
		this.activity = activity;
		this.listener = listener;
		nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);
		// Get current sdk version
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (nfcAdapter != null) {
			nfcEnabled = nfcAdapter.isEnabled();
			if (!nfcEnabled) {
			}
			// SINGLE_TOP returns dispatched tag intents to the running activity instead of
			// starting a new instance; this intent is only created when an adapter exists.
			pendingIntent = PendingIntent.getActivity(this.activity, 0, new Intent(activity, activity.getClass())
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		}
	}

	public void resume() {

	}

	public void enableReader() {

	}

	public void disableReader() {

	}

	private boolean debugEnabled = false;

	/**
	 * Sends the commands in order and returns the same list with responses filled in, or null when
	 * there is no tag or no list. Null commands are skipped. A response not ending in 90 00 throws
	 * an Exception whose message is the response hex, unless that command tolerates failure; after
	 * a throw, the remaining commands are not sent.
	 */
	public synchronized List<ApduCommand> transceiveCommands(int i, List<ApduCommand> commandList) throws Exception {
		if (isoDep == null || commandList == null) { return null; }

		for (int t = 0; t < commandList.size(); t++) {
			ApduCommand apduCommand = commandList.get(t);
			if (apduCommand == null || apduCommand.getCommand() == null) { continue; }
			byte[] response;
			if (debugEnabled) {
				CardLogger.getInstance().log("发送指令:" + ByteHexCodec.bytesToHex(apduCommand.getCommand()));
			}
			response = isoDep.transceive(apduCommand.getCommand());
			if (debugEnabled) {
				System.out.println("响应指令:" + ByteHexCodec.bytesToHex(response));
				CardLogger.getInstance().log("响应指令:" + ByteHexCodec.bytesToHex(response));
			}

			String responseHex = ByteHexCodec.bytesToHex(response);
			System.out.println(
					"可接着执行:" + apduCommand.isTolerateFailure() + ",指令:" + ByteHexCodec.bytesToHex(apduCommand.getCommand()) + ",结果=" + responseHex);
			apduCommand.setResponse(response);
			if (!isSuccessStatus(response) && !apduCommand.isTolerateFailure()) {
				throw new Exception(responseHex);
			}
		}
		return commandList;
	}

	/**
	 * True when the last two bytes are 90 00: a response ending 0x90 0x00 passes, and one ending
	 * 0x6A 0x82 fails.
	 */
	public boolean isSuccessStatus(byte[] response) {
		return response != null && response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00;
	}

	synchronized void connectTag(IsoDep isoDep) {
		if (!isoDep.isConnected()) {
			try {
				isoDep.connect();
			} catch (Exception e) {
				// A failed connect on the foreground-dispatch reader restarts dispatch; the check
				// below then skips the tag if it is still not connected.
				if (NfcReader.this instanceof ForegroundDispatchNfcReader) {
					((ForegroundDispatchNfcReader) NfcReader.this).resume();
				}
			}
		}
		if (isoDep.isConnected()) {
			new Thread(new KeepAliveTask(this, isoDep)).start();
			// 30 * 1000 = 30000 ms for each transceive.
			isoDep.setTimeout(30 * 1000);
			byte[] cardId = isoDep.getTag().getId();
			// 监听到TAG
			listener.onCardData(isoDep, ByteHexCodec.bytesToHex(cardId));
		}
	}

	protected synchronized void onTagDetected(Tag tag, boolean readerActiveCopy) {
		Log.i("CardReader", "" + new String(tag.getId()));
		if (tag != null) {
			if (tag.toString().contains(IsoDep.class.getName())) {
				isoDep = IsoDep.get(tag);
				if (isoDep != null) {
					// Do the reading on a separate thread
					new Thread(new TagReadTask(this, readerActiveCopy, isoDep)).start();
				}
			}
			if (tag.toString().contains(MifareClassic.class.getName())) {
				MifareClassic mfc = MifareClassic.get(tag);
				if (mfc != null) {
					Log.i("test", "mifareClassic");
				}
			}
		}
	}

}
