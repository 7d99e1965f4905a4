package com.ibm.rational.test.lt.tn3270.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.telnet.runtime.TelnetMessage;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationValue;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationVerb;
import com.ibm.rational.test.lt.telnet.runtime.TelnetSubNegotiationCommand;

/**
 * The 3270 terminal over telnet (RFC 1576, 2355): the records of a connection, the device types and
 * their screen sizes, the EBCDIC code pages, and the flags of a TN3270E header.
 */
public final class TN3270Definitions {

	/** The Keyboard Restore Indicator of the request flag of a TN3270E 3270-DATA header. */
	private static final byte KEYBOARD_RESTORE_INDICATOR = 0x02;

	private static final byte TN3270E_CONNECT = 1;
	private static final byte TN3270E_DEVICE_TYPE = 2;
	private static final byte TN3270E_REQUEST = 7;

	private TN3270Definitions() {
	}

	/** Rows and columns of a device type such as IBM-3278-2 or IBM-3279-5-E; 24 x 80 when it names no model. */
	public static int[] getGeometry(String deviceType) {
		String[] parts = deviceType == null ? new String[0] : deviceType.split("-"); //$NON-NLS-1$
		String model = parts.length >= 3 ? parts[2] : ""; //$NON-NLS-1$
		switch (model) {
		case "3": return new int[] { 32, 80 }; //$NON-NLS-1$
		case "4": return new int[] { 43, 80 }; //$NON-NLS-1$
		case "5": return new int[] { 27, 132 }; //$NON-NLS-1$
		default: return new int[] { 24, 80 };
		}
	}

	/**
	 * The number of the EBCDIC code page of a Java encoding (Cp037, IBM1047, x-IBM930...), null when
	 * the encoding is no EBCDIC one.
	 */
	public static String getEbcdicCodePageNumber(String encoding) {
		if (encoding == null) {
			return null;
		}
		String number = encoding.toUpperCase(Locale.ROOT).replaceFirst("^(X-)?(IBM|CP)-?", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (!number.matches("\\d+")) { //$NON-NLS-1$
			return null;
		}
		Charset charset = getCharset(number);
		return charset != null && "A".getBytes(charset)[0] == (byte) 0xC1 ? number : null; //$NON-NLS-1$
	}

	/** The charset of an EBCDIC code page number, null when Java has none. */
	static Charset getCharset(String codePageNumber) {
		for (String name : new String[] { "IBM" + codePageNumber, "Cp" + codePageNumber, "x-IBM" + codePageNumber }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			try {
				return Charset.forName(name);
			} catch (IllegalArgumentException e) {
				// try the next name
			}
		}
		return null;
	}

	public static boolean isKeyboardRestoreIndicatorFlag(byte requestFlag) {
		return (requestFlag & KEYBOARD_RESTORE_INDICATOR) != 0;
	}

	public static byte setKeyboardRestoreIndicatorFlag(byte requestFlag, boolean set) {
		return (byte) (set ? requestFlag | KEYBOARD_RESTORE_INDICATOR : requestFlag & ~KEYBOARD_RESTORE_INDICATOR);
	}

	/**
	 * Makes a sub-negotiation that sends the terminal type (TERMINAL-TYPE IS type) or requests the
	 * device type (TN3270E DEVICE-TYPE REQUEST type) ask for the logical unit. True when it changed.
	 */
	public static boolean requestLogicalUnit(TelnetSubNegotiationCommand command, String luName) {
		List<TelnetMessage> children = command.getChildren();
		if (command.getOption() == TelnetDefinitions.OPTION_TERMINAL_TYPE) {
			if (children.size() == 2 && isVerb(children.get(0), 0) && children.get(1) instanceof TelnetNegotiationValue) {
				String type = children.get(1).toString();
				int at = type.indexOf('@');
				String requested = (at < 0 ? type : type.substring(0, at)) + '@' + luName;
				if (!requested.equals(type)) {
					children.set(1, new TelnetNegotiationValue(requested.getBytes(java.nio.charset.StandardCharsets.US_ASCII)));
					return true;
				}
			}
			return false;
		}
		if (command.getOption() == TelnetDefinitions.OPTION_TN3270E && children.size() >= 3
				&& isVerb(children.get(0), TN3270E_DEVICE_TYPE) && isVerb(children.get(1), TN3270E_REQUEST)) {
			TelnetNegotiationValue name = new TelnetNegotiationValue(luName.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
			if (children.size() >= 5 && isVerb(children.get(3), TN3270E_CONNECT)) {
				if (luName.equals(children.get(4).toString())) {
					return false;
				}
				children.set(4, name);
			} else {
				children.add(3, new TelnetNegotiationVerb(TelnetDefinitions.OPTION_TN3270E, TN3270E_CONNECT));
				children.add(4, name);
			}
			return true;
		}
		return false;
	}

	private static boolean isVerb(TelnetMessage message, int code) {
		return message instanceof TelnetNegotiationVerb && ((TelnetNegotiationVerb) message).getCode() == code;
	}

	/** Decodes the complete TN3270 records at the head of the stream (which must support mark and reset). */
	public static List<TN3270Message> decodeTN3270Commands(InputStream in) throws IOException {
		List<TN3270Message> list = new ArrayList<TN3270Message>();
		int remaining;
		byte[] record;
		while ((remaining = in.available()) > 0 && (record = readRecord(in)) != null) {
			list.add(new TN3270Message(record, remaining));
		}
		return list;
	}

	/** Decodes the complete TN3270E records at the head of the stream (which must support mark and reset). */
	public static List<TN3270EMessage> decodeTN3270ECommands(InputStream in) throws IOException {
		List<TN3270EMessage> list = new ArrayList<TN3270EMessage>();
		int remaining;
		byte[] record;
		while ((remaining = in.available()) > 0 && (record = readRecord(in)) != null) {
			if (record.length < 5) {
				continue;
			}
			byte[] data = new byte[record.length - 5];
			System.arraycopy(record, 5, data, 0, data.length);
			short seqNumber = (short) (((record[3] & 0xFF) << 8) | (record[4] & 0xFF));
			list.add(new TN3270EMessage(record[0], record[1], record[2], seqNumber, data, remaining));
		}
		return list;
	}

	/**
	 * Reads one record up to its IAC EOR, 255 undoubled and other telnet commands dropped; null, the
	 * stream reset to where it was, when the IAC EOR has not come yet.
	 */
	private static byte[] readRecord(InputStream in) throws IOException {
		in.mark(Integer.MAX_VALUE);
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if ((byte) b != TelnetDefinitions.IAC) {
				record.write(b);
				continue;
			}
			int command = in.read();
			if (command == -1) {
				break;
			}
			if ((byte) command == TelnetDefinitions.EOR) {
				return record.toByteArray();
			}
			if ((byte) command == TelnetDefinitions.IAC) {
				record.write(command);
			} else if ((byte) command == TelnetDefinitions.DO || (byte) command == TelnetDefinitions.DONT
					|| (byte) command == TelnetDefinitions.WILL || (byte) command == TelnetDefinitions.WONT) {
				if (in.read() == -1) {
					break;
				}
			}
		}
		in.reset();
		return null;
	}

	/** Writes a record on the wire: 255 doubled, then IAC EOR. */
	static void writeRecord(ByteArrayOutputStream out, byte[] record) {
		for (byte b : record) {
			out.write(b);
			if (b == TelnetDefinitions.IAC) {
				out.write(b);
			}
		}
		out.write(TelnetDefinitions.IAC);
		out.write(TelnetDefinitions.EOR);
	}
}
