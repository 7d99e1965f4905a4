package com.ibm.rational.test.lt.telnet.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The telnet protocol (RFC 854, 855) as TN3270 uses it: its commands and options, the TN3270E verbs
 * and functions (RFC 2355), and the decoding of a stream into telnet messages.
 */
public final class TelnetDefinitions {

	public static final byte IAC = (byte) 255;
	public static final byte DONT = (byte) 254;
	public static final byte DO = (byte) 253;
	public static final byte WONT = (byte) 252;
	public static final byte WILL = (byte) 251;
	public static final byte SB = (byte) 250;
	public static final byte SE = (byte) 240;
	public static final byte EOR = (byte) 239;

	public static final byte OPTION_TERMINAL_TYPE = 24;
	public static final byte OPTION_TN3270E = 40;

	/** Which verbs of a sub-negotiation a name is asked for: its verbs, or (TN3270E) its functions. */
	public enum VerbKind { V1, V2 }

	private static final String[] COMMAND_NAMES = { "EOR", "SE", "NOP", "DM", "BRK", "IP", "AO", "AYT", "EC", "EL", "GA", "SB", "WILL", "WONT", "DO", "DONT", "IAC" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$

	private static final String[] TN3270E_VERBS = { "ASSOCIATE", "CONNECT", "DEVICE-TYPE", "FUNCTIONS", "IS", "REASON", "REJECT", "REQUEST", "SEND" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$

	private static final String[] TN3270E_FUNCTIONS = { "BIND-IMAGE", "DATA-STREAM-CTL", "RESPONSES", "SCS-CTL-CODES", "SYSREQ", "CONTENTION-RESOLUTION", "SNA-SENSE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private TelnetDefinitions() {
	}

	/** True when the bytes start with IAC and a command (not a doubled 255 data byte). */
	public static boolean isTelnetCommand(byte[] command) {
		return command != null && command.length >= 2 && command[0] == IAC && command[1] != IAC;
	}

	/** The name of a telnet command byte (DO, WILL, SB, EOR...), its number when it has none. */
	public static String getCommandName(byte command) {
		int index = (command & 0xFF) - (EOR & 0xFF);
		return index >= 0 && index < COMMAND_NAMES.length ? COMMAND_NAMES[index] : Integer.toString(command & 0xFF);
	}

	/** The name of a telnet option, its number when it has none. */
	public static StringBuffer getOptionDisplayName(byte option) {
		switch (option) {
		case 0: return new StringBuffer("BINARY"); //$NON-NLS-1$
		case 1: return new StringBuffer("ECHO"); //$NON-NLS-1$
		case 3: return new StringBuffer("SUPPRESS-GO-AHEAD"); //$NON-NLS-1$
		case 5: return new StringBuffer("STATUS"); //$NON-NLS-1$
		case 6: return new StringBuffer("TIMING-MARK"); //$NON-NLS-1$
		case 24: return new StringBuffer("TERMINAL-TYPE"); //$NON-NLS-1$
		case 25: return new StringBuffer("END-OF-RECORD"); //$NON-NLS-1$
		case 31: return new StringBuffer("NAWS"); //$NON-NLS-1$
		case 39: return new StringBuffer("NEW-ENVIRON"); //$NON-NLS-1$
		case 40: return new StringBuffer("TN3270E"); //$NON-NLS-1$
		case 46: return new StringBuffer("START-TLS"); //$NON-NLS-1$
		default: return new StringBuffer("OPTION-").append(option & 0xFF); //$NON-NLS-1$
		}
	}

	/**
	 * The name of a verb of a sub-negotiation of the option: V1 the verbs (IS/SEND of TERMINAL-TYPE,
	 * the TN3270E verbs), V2 the TN3270E functions. Null when it has none.
	 */
	public static String getVerbName(byte option, byte code, VerbKind kind) {
		if (option == OPTION_TERMINAL_TYPE && kind == VerbKind.V1) {
			return code == 0 ? "IS" : code == 1 ? "SEND" : null; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (option == OPTION_TN3270E) {
			String[] names = kind == VerbKind.V1 ? TN3270E_VERBS : TN3270E_FUNCTIONS;
			return code >= 0 && code < names.length ? names[code] : null;
		}
		return null;
	}

	/** True when the TN3270E function is set in the bit set of negotiated functions. */
	public static boolean isTn3270EFunctionSet(int functions, byte function) {
		return function >= 0 && function < 32 && (functions & (1 << function)) != 0;
	}

	/** The bit set of negotiated functions with the TN3270E function set or cleared. */
	public static int setTn3270EFunction(int functions, byte function, boolean set) {
		if (function < 0 || function >= 32) {
			return functions;
		}
		return set ? functions | (1 << function) : functions & ~(1 << function);
	}

	/**
	 * Decodes the telnet messages at the head of the stream. It stops before a message that is not
	 * complete yet, and, once the negotiation start is recognized, before data that is no telnet
	 * message (the 3270 data stream); before that, such data is returned as a data message. The
	 * stream must support mark and reset: what is not decoded stays in it.
	 */
	public static List<TelnetMessage> decodeTelnetMessages(InputStream in, boolean negotiationStartRecognized) throws IOException {
		List<TelnetMessage> list = new ArrayList<TelnetMessage>();
		while (in.available() > 0) {
			in.mark(Integer.MAX_VALUE);
			byte b = (byte) in.read();
			if (b != IAC) {
				if (negotiationStartRecognized) {
					in.reset();
					break;
				}
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				data.write(b);
				while (in.available() > 0) {
					in.mark(Integer.MAX_VALUE);
					b = (byte) in.read();
					if (b == IAC) {
						in.reset();
						break;
					}
					data.write(b);
				}
				list.add(new TelnetMessage(TelnetMessage.NATURE_DATA, data.toByteArray()));
				continue;
			}
			if (in.available() == 0) {
				in.reset();
				break;
			}
			byte command = (byte) in.read();
			if (command == DO || command == DONT || command == WILL || command == WONT) {
				if (in.available() == 0) {
					in.reset();
					break;
				}
				list.add(new TelnetNegotiationCommand(command, (byte) in.read()));
			} else if (command == SB) {
				TelnetMessage subNegotiation = readSubNegotiation(in);
				if (subNegotiation == null) {
					in.reset();
					break;
				}
				list.add(subNegotiation);
			} else if (command == IAC) {
				// a doubled 255: data, not a telnet message
				in.reset();
				break;
			} else {
				list.add(new TelnetMessage(TelnetMessage.NATURE_COMMAND, new byte[] { IAC, command }));
			}
		}
		return list;
	}

	/** Reads a sub-negotiation after its IAC SB, null when its IAC SE has not come yet. */
	private static TelnetMessage readSubNegotiation(InputStream in) throws IOException {
		if (in.available() == 0) {
			return null;
		}
		byte option = (byte) in.read();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		while (true) {
			if (in.available() == 0) {
				return null;
			}
			byte b = (byte) in.read();
			if (b == IAC) {
				if (in.available() == 0) {
					return null;
				}
				byte next = (byte) in.read();
				if (next == SE) {
					break;
				}
				body.write(next);
			} else {
				body.write(b);
			}
		}
		// A byte below 32 is a verb, a run of the others a value
		List<TelnetMessage> children = new ArrayList<TelnetMessage>();
		byte[] bytes = body.toByteArray();
		int i = 0;
		while (i < bytes.length) {
			if ((bytes[i] & 0xFF) < 32) {
				children.add(new TelnetNegotiationVerb(option, bytes[i++]));
			} else {
				int start = i;
				while (i < bytes.length && (bytes[i] & 0xFF) >= 32) {
					i++;
				}
				byte[] value = new byte[i - start];
				System.arraycopy(bytes, start, value, 0, value.length);
				children.add(new TelnetNegotiationValue(value));
			}
		}
		return new TelnetSubNegotiationCommand(option, children);
	}
}
