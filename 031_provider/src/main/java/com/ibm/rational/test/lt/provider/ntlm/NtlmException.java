/*
 * Checked exception for NTLM message handling, carrying a numeric status and an optional
 * underlying exception.
 */
package com.ibm.rational.test.lt.provider.ntlm;

public class NtlmException extends Exception {
	
	// Status NTLM
	
	public static final int NTLM_NEG_DECODING_ERROR = 0x00000100;
	/**
	 * Each category constant sets one value in the second byte; callers OR in a small detail
	 * number, e.g. NTLM_CHA_DECODING_ERROR | 5 gives 0x305.
	 */
	public static final int NTLM_NEG_ENCODING_ERROR = 0x00000200;
	public static final int NTLM_CHA_DECODING_ERROR = 0x00000300;
	public static final int NTLM_CHA_ENCODING_ERROR = 0x00000400;
	public static final int NTLM_AUT_DECODING_ERROR = 0x00000500;
	public static final int NTLM_AUT_ENCODING_ERROR = 0x00000600;
	public static final int NTLM_AUT_MAKE_ERROR			= 0x00000700;
							 
	public static final int NTLM_UTIL_ERROR			    = 0x00000800;

	public int id;
	/**
	 * The underlying exception is kept in this field and is not passed to Exception as the cause,
	 * so getCause returns null.
	 */
	public Exception exc;

	public NtlmException(int ident) {
		id = ident;
	}

	public NtlmException(int ident, Exception argexc) {
		id = ident;
		exc = argexc;
	}
}
