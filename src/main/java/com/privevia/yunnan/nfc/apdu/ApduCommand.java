/*
 * Holds one APDU command, its response once transceiveCommands sets it, and whether a failing
 * status may be ignored.
 */
package com.privevia.yunnan.nfc.apdu;

import java.util.Arrays;

public class ApduCommand {
	private byte[] command;
	private byte[] response;
	private boolean back;
	/**
	 * When true, transceiveCommands goes on after a response that does not end in 90 00, instead
	 * of throwing.
	 */
	private boolean tolerateFailure;

	public ApduCommand() {
	}

	public ApduCommand(byte[] command, boolean back, boolean tolerateFailure) {
		this.command = command;
		this.back = back;
		this.tolerateFailure = tolerateFailure;
	}

	/**
	 * Null until the command has been sent.
	 */
	public byte[] getResponse() {
		return response;
	}

	public void setResponse(byte[] response) {
		this.response = response;
	}

	public boolean isTolerateFailure() {
		return tolerateFailure;
	}

	public byte[] getCommand() {
		return command;
	}

	@Override
	public String toString() {
		return "SeComVal{" +
				"data=" + Arrays.toString(command) +
				", back=" + back +
				'}';
	}


}
