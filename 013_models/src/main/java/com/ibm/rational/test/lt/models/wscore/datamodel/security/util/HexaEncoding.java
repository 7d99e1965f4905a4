package com.ibm.rational.test.lt.models.wscore.datamodel.security.util;

/**
 * Bytes as hexadecimal text and back, as the model stores raw keys.
 */
public class HexaEncoding {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray(); //$NON-NLS-1$

	/** The bytes as two hexadecimal digits each. */
	public static String data2hex(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(data.length * 2);
		for (byte b : data) {
			result.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
		}
		return result.toString();
	}

	/** The bytes that the hexadecimal text holds, two digits a byte. */
	public static byte[] hex2data(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}
}
