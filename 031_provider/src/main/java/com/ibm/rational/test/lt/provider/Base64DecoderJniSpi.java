/*
 * Adapts the native Base64 decoder to the MessageDigestSpi contract, so a MessageDigest named
 * "Base64Decoder" streams input through it and returns the decoded bytes from digest.
 */
package com.ibm.rational.test.lt.provider;

import java.security.MessageDigestSpi;

public class Base64DecoderJniSpi extends MessageDigestSpi {
	
	private Base64DecoderJni decoder = new Base64DecoderJni();

	public Base64DecoderJniSpi() {
		super();

		// Starts a fresh decoding session so that updates can follow immediately after
		// construction.
		decoder.init();
	}
	
	protected void engineReset() {
		decoder.init();
	}

	protected byte[] engineDigest() {
		return decoder.finish();
	}

	protected void engineUpdate(byte aByte) {
		byte array[] = new byte[1];
		array[0] = aByte;
		decoder.update(array, 0, 1);
	}

	protected void engineUpdate(byte[] array, int offset, int length) {
		decoder.update(array, offset, length);
	}
}
