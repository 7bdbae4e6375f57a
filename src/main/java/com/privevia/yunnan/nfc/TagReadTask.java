/*
 * Connects to an IsoDep tag on a background thread when shouldRead is true; any exception from
 * connecting is printed, not thrown.
 */
package com.privevia.yunnan.nfc;

import android.nfc.tech.IsoDep;

/**
 * Task reading the tag.
 */
class TagReadTask implements Runnable {
	final NfcReader reader;
	final boolean shouldRead;
	final IsoDep tag;

	TagReadTask(NfcReader reader, boolean shouldRead, IsoDep tag) {
		this.reader = reader;
		this.shouldRead = shouldRead;
		this.tag = tag;
	}

	@Override
	public void run() {
		try {
			if (shouldRead) {
				reader.connectTag(tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
