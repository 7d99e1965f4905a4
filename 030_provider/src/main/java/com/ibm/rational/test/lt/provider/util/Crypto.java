package com.ibm.rational.test.lt.provider.util;

import com.ibm.rational.test.lt.provider.internal.IBase64;
import com.ibm.rational.test.lt.provider.internal.JavaBase64;

/**
 * Crypto helpers of the provider: the Base64 codec that NTLM messages go through (JavaBase64, whose
 * alphabet the rpt.base64.version property picks) and the bit rotation of the MD4 rounds.
 */
public class Crypto {

	private static final IBase64 BASE64 = new JavaBase64();

	public static String BASE64_encode(byte[] input) {
		return BASE64.encode(input);
	}

	public static byte[] BASE64_decode(byte[] input) {
		return BASE64.decode(input);
	}

	/**
	 * Rotates the 32 bits of value left by bits places.
	 */
	public static int rotateLeft(int value, int bits) {
		return Integer.rotateLeft(value, bits);
	}
}
