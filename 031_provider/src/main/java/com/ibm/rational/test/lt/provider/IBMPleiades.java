/*
 * Registers three MessageDigest algorithms, MD4, Base64Decoder and Base64Encoder, each mapped to
 * its JNI-backed MessageDigestSpi class by fully qualified name.
 */
package com.ibm.rational.test.lt.provider;

import java.security.Provider;

public final class IBMPleiades extends Provider {

	public IBMPleiades() {
		super("IBMPleiades", 1.0, "IBM Pleiades supplemental crypto provider 1.0, implementing: MD4, Base64");

		put("MessageDigest.MD4", "com.ibm.rational.test.lt.provider.Md4JniSpi");
		put("MessageDigest.Base64Decoder", "com.ibm.rational.test.lt.provider.Base64DecoderJniSpi");
		put("MessageDigest.Base64Encoder", "com.ibm.rational.test.lt.provider.Base64EncoderJniSpi");
	}
}
