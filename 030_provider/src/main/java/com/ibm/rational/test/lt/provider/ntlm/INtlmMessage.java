package com.ibm.rational.test.lt.provider.ntlm;

/**
 * An NTLM message (negotiate, challenge or authenticate) held either as its Base64 form or as
 * NtlmParameters: decode reads the parameters out of the Base64 form, encode builds that form.
 */
public interface INtlmMessage {

	public NtlmParameters decode() throws NtlmException;

	public String encode() throws NtlmException;
}
