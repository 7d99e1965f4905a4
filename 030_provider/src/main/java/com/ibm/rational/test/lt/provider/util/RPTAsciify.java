package com.ibm.rational.test.lt.provider.util;

import java.io.ByteArrayOutputStream;

/**
 * Turns binary data into readable text and back, in the recorder's escapes (those of
 * RecorderCore.formatToString without line markers): bytes 0x20 to 0x7E, tab, CR and LF as
 * themselves, the backslash as two backslashes, any other byte as a backslash, 'x' and two
 * hexadecimal digits.
 */
public class RPTAsciify {

	public static String asciify(byte[] in) {
		StringBuilder sb = new StringBuilder(in.length);
		for (byte b : in) {
			if (b == '\\') {
				sb.append("\\\\"); //$NON-NLS-1$
			} else if (b == 0x09 || b == 0x0A || b == 0x0D || (b >= 0x20 && b < 0x7F)) {
				sb.append((char) b);
			} else {
				sb.append(String.format("\\x%02x", b & 0xFF)); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}

	/**
	 * @throws IllegalArgumentException on a backslash that starts no escape of asciify
	 */
	public static byte[] deAsciify(String str) throws IllegalArgumentException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c != '\\') {
				out.write(c);
			} else if (i + 1 < str.length() && str.charAt(i + 1) == '\\') {
				out.write('\\');
				i++;
			} else if (i + 3 < str.length() && str.charAt(i + 1) == 'x') {
				try {
					out.write(Integer.parseInt(str.substring(i + 2, i + 4), 16));
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("Bad escape at " + i + ": " + str.substring(i, i + 4)); //$NON-NLS-1$ //$NON-NLS-2$
				}
				i += 3;
			} else {
				throw new IllegalArgumentException("Bad escape at " + i); //$NON-NLS-1$
			}
		}
		return out.toByteArray();
	}
}
