/*
 * Adapts the native Base64 encoder to the MessageDigestSpi contract, so a MessageDigest named
 * "Base64Encoder" streams input through it and returns the encoded bytes from digest.
 */
package com.ibm.rational.test.lt.provider;

import java.security.MessageDigestSpi;

public final class Base64EncoderJniSpi extends MessageDigestSpi {

	private Base64EncoderJni encoder = new Base64EncoderJni();

	public Base64EncoderJniSpi() {
		super();
		encoder.init();
	}

	protected void engineReset() {
		encoder.init();
	}

	protected byte[] engineDigest() {
		return encoder.finish();
	}

	protected void engineUpdate(byte aByte) {
		// The native update takes only arrays, so a single byte is wrapped in a one-element array.
		byte array[] = new byte[1];
		array[0] = aByte;
		encoder.update(array, 0, 1);
	}

	protected void engineUpdate(byte[] array, int offset, int length) {
		encoder.update(array, offset, length);
	}
}
