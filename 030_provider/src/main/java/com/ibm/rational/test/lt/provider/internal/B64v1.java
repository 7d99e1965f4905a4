package com.ibm.rational.test.lt.provider.internal;

import com.ibm.rational.test.lt.provider.crypto.Base64;

/**
 * The first (legacy) Base64 codec of the provider, chosen by rpt.base64.version=legacy: the
 * provider's own crypto.Base64, which skips line terminators and does not check padding.
 */
public class B64v1 implements IBase64 {

	@Override
	public String encode(byte[] input) {
		return Base64.encode(input);
	}

	@Override
	public byte[] decode(String inString) {
		return Base64.decode(inString);
	}

	@Override
	public byte[] decode(byte[] input) {
		return Base64.decode(input);
	}
}
