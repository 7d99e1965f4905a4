/*
 * Adapts the native MD4 wrapper to MessageDigestSpi, so that MessageDigest.getInstance("MD4") with
 * this provider hashes through native code.
 */
package com.ibm.rational.test.lt.provider;

import java.security.MessageDigestSpi;

public final class Md4JniSpi extends MessageDigestSpi {
	
	private Md4Jni md4Jni = new Md4Jni();
	
	public Md4JniSpi() {		
		super();

		md4Jni.init();
	}
	
	/**
	 * Reset reuses init, which begins a new hash.
	 */
	protected void engineReset() {
		md4Jni.init();
	}

	protected byte[] engineDigest() {
		return md4Jni.finish();		
	}

	protected void engineUpdate(byte aByte) {
		byte array[] = new byte[1];
		array[0] = aByte;
		md4Jni.update(array, 0, 1);	
	}

	protected void engineUpdate(byte[] array, int offset, int length) {
		md4Jni.update(array, offset, length);
	}
}
