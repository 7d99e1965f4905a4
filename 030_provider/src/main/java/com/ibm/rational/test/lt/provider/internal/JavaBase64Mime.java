package com.ibm.rational.test.lt.provider.internal;

import java.util.Base64;

/**
 * Java Base64 implementation of MIME alphabet
 */
public class JavaBase64Mime implements IBase64 {
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.provider.internal.IBase64#encode(byte[])
	 */
	@Override
	public String encode(byte[] bdata) {
		// Output wraps at 76 characters per line with "\r\n", and no separator follows the last
		// line.
		return Base64.getMimeEncoder().encodeToString(bdata);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.provider.internal.IBase64#decode(java.lang.String)
	 */
	@Override
	public byte[] decode(String inString) {
		// Line breaks and other non-alphabet characters are skipped rather than rejected.
		return Base64.getMimeDecoder().decode(inString);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.provider.internal.IBase64#decode(byte[])
	 */
	@Override
	public byte[] decode(byte[] input) {
		return Base64.getMimeDecoder().decode(input);
	}
}
