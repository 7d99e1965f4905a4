/*
 * Contract for Base64 codecs: bytes to text, and text or bytes back to bytes.
 */
package com.ibm.rational.test.lt.provider.internal;

public interface IBase64 
{
	public String encode(byte[] input);
	
	public byte[] decode(String inString);

	public byte[] decode(byte[] input);
	
}
