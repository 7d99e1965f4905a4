package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

/**
 * The ISO 6429 control characters (C0, DEL, C1): their mnemonics and the sequence that writes each
 * in 7 bits (caret notation for C0 and DEL, ESC and a letter for C1).
 */
public class ISOControl {

	private static final String[] C0 = { "NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL", "BS", "HT", "LF", "VT", "FF", "CR", "SO", "SI", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$
			"DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB", "CAN", "EM", "SUB", "ESC", "FS", "GS", "RS", "US" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$

	private static final String[] C1 = { "PAD", "HOP", "BPH", "NBH", "IND", "NEL", "SSA", "ESA", "HTS", "HTJ", "VTS", "PLD", "PLU", "RI", "SS2", "SS3", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$
			"DCS", "PU1", "PU2", "STS", "CCH", "MW", "SPA", "EPA", "SOS", "SGCI", "SCI", "CSI", "ST", "OSC", "PM", "APC" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$

	/** @return the mnemonic of the control character, or null when the code point is none */
	public static String getMnemonic(int codePoint) {
		if (codePoint >= 0 && codePoint < 0x20)
			return C0[codePoint];
		if (codePoint == 0x7f)
			return "DEL"; //$NON-NLS-1$
		if (codePoint >= 0x80 && codePoint < 0xa0)
			return C1[codePoint - 0x80];
		return null;
	}

	/** @return the 7 bit sequence of the control character, or null when the code point is none */
	public static String getSequence(int codePoint) {
		if (codePoint >= 0 && codePoint < 0x20)
			return "^" + (char) (codePoint + 0x40); //$NON-NLS-1$
		if (codePoint == 0x7f)
			return "^?"; //$NON-NLS-1$
		if (codePoint >= 0x80 && codePoint < 0xa0)
			return "ESC " + (char) (codePoint - 0x40); //$NON-NLS-1$
		return null;
	}
}
