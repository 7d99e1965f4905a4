package com.ibm.rational.test.lt.core.citrix.util;

/**
 * Keeps a free text (a comment, a session description) on one line and free of the separators
 * of the recorder's command lines and annotations: '%', control characters, ',', ';', '"', '<',
 * '>', '&' and characters beyond ASCII are written as '%' and four hexadecimal digits.
 */
public class CharUtils {

	public static String encodeString(String str) {
		if (str == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 0x20 || c > 0x7e || "%,;\"<>&".indexOf(c) >= 0) { //$NON-NLS-1$
				String hex = Integer.toHexString(c);
				buf.append('%').append("0000".substring(hex.length())).append(hex); //$NON-NLS-1$
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Reverses encodeString; a '%' not followed by four hexadecimal digits stays as it is.
	 */
	public static String decodeString(String str) {
		if (str == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '%' && i + 5 <= str.length()) {
				try {
					buf.append((char) Integer.parseInt(str.substring(i + 1, i + 5), 16));
					i += 4;
					continue;
				} catch (NumberFormatException e) {
					// not an escape
				}
			}
			buf.append(c);
		}
		return buf.toString();
	}
}
