package com.ibm.rational.test.lt.tn3270.runtime;

import java.io.ByteArrayOutputStream;

import com.ibm.rational.test.lt.telnet.runtime.TelnetMessage;

/**
 * One record of a TN3270 connection, a telnet message of its own: the 3270 data up to its IAC EOR,
 * 255 bytes undoubled.
 */
public class TN3270Message extends TelnetMessage {

	protected final byte[] data;
	private final int netRemaining;

	public TN3270Message(byte[] data) {
		this(data, 0);
	}

	TN3270Message(byte[] data, int netRemaining) {
		super(NATURE_RECORD, data);
		this.data = data;
		this.netRemaining = netRemaining;
	}

	/** The 3270 data of the record. */
	public byte[] getData() {
		return data;
	}

	/** The bytes of the record on the wire, from this one to the end of the stream it was decoded from. */
	public int getNetRemaining() {
		return netRemaining;
	}

	/** Writes the record on the wire: its bytes, 255 doubled, and IAC EOR. */
	@Override
	public void encode(ByteArrayOutputStream out) {
		TN3270Definitions.writeRecord(out, getRecord());
	}

	/** What the record holds before it is framed. */
	protected byte[] getRecord() {
		return data;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '[' + data.length + ']';
	}
}
