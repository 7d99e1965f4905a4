/*
 * Carries a numeric id for NTLM failures, built by ORing a category constant with a small step
 * code, plus an optional cause.
 */
package com.ibm.rational.test.lt.provider.ntlm;

public class NtlmException extends Exception {
    private static final long serialVersionUID = 883120020303721832L;
    
    /**
     * Categories sit in the second byte and leave the low byte for the step code; for example
     * NTLM_AUT_DECODING_ERROR | 0x08 gives 0x0508.
     */
    public static final int NTLM_NEG_DECODING_ERROR = 0x0100;
	public static final int NTLM_NEG_ENCODING_ERROR = 0x0200;
	public static final int NTLM_CHA_DECODING_ERROR = 0x0300;
	public static final int NTLM_CHA_ENCODING_ERROR = 0x0400;
	public static final int NTLM_AUT_DECODING_ERROR = 0x0500;
	public static final int NTLM_AUT_ENCODING_ERROR = 0x0600;
	public static final int NTLM_AUT_MAKE_ERROR = 0x0700;
	public static final int NTLM_UTIL_ERROR = 0x0800;

    public int id;
    /**
     * The cause is kept in this public field and not passed to the Exception superclass, so
     * getCause does not return it.
     */
    public Exception exc;

    public NtlmException(int id) {
        this.id = id;
    }

    public NtlmException(int id, Exception exc) {
        this.id = id;
        this.exc = exc;
    }
}
