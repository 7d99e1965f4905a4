package com.ibm.rational.test.lt.telnet.runtime;

import java.io.ByteArrayOutputStream;

/**
 * A message of the telnet protocol (RFC 854): a command, an option negotiation, a sub-negotiation,
 * or, inside a sub-negotiation, one of its verbs and values. Its nature tells which.
 */
public class TelnetMessage {

	/** Data outside any telnet command. */
	public static final int NATURE_DATA = 256;
	/** A telnet command: IAC and a command byte (NOP, GA, EOR...). */
	public static final int NATURE_COMMAND = 512;
	/** An option negotiation: IAC, DO/DONT/WILL/WONT and the option. */
	public static final int NATURE_NEGOTIATION = 1024;
	/** A verb of a sub-negotiation (IS, SEND, DEVICE-TYPE, REQUEST, a TN3270E function...). */
	public static final int NATURE_VERB = 2048;
	/** A value of a sub-negotiation (a terminal type, a device name). */
	public static final int NATURE_VALUE = 4096;
	/** A record of the data stream, up to its IAC EOR (TN3270). */
	public static final int NATURE_RECORD = 8192;
	/** A sub-negotiation: IAC SB, the option, its verbs and values, IAC SE. */
	public static final int NATURE_SUB_NEGOTIATION = 16384;

	private final int nature;
	protected byte[] bytes;

	public TelnetMessage(int nature, byte[] bytes) {
		this.nature = nature;
		this.bytes = bytes;
	}

	public int getNature() {
		return nature;
	}

	/** The bytes of the message as they stand in the stream. */
	public byte[] getBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		encode(out);
		return out.toByteArray();
	}

	/** Writes the message as it goes on the wire. */
	public void encode(ByteArrayOutputStream out) {
		out.write(bytes, 0, bytes.length);
	}

	@Override
	public String toString() {
		if (nature == NATURE_COMMAND && bytes.length > 1) {
			return "IAC " + TelnetDefinitions.getCommandName(bytes[1]); //$NON-NLS-1$
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF)); //$NON-NLS-1$
		}
		return sb.toString();
	}
}
