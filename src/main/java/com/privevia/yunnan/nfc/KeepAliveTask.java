/*
 * Polls a connected IsoDep tag every 100 ms on its own thread, reporting true to the listener on
 * each round and false once after the tag disconnects.
 */
package com.privevia.yunnan.nfc;

import android.nfc.tech.IsoDep;

/**
 * Task running continuously as long as the tag is connected
 */
class KeepAliveTask implements Runnable {
	final NfcReader reader;
	final IsoDep tag;

	KeepAliveTask(NfcReader reader, IsoDep tag) {
		this.reader = reader;
		this.tag = tag;
	}

	@Override
	public void run() {
		while (tag.isConnected()) {
			reader.listener.onConnectionChecked(true);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		reader.listener.onConnectionChecked(false);
	}

}
