/*
 * Implements the codec contract on java.util.Base64, choosing the alphabet once per class load
 * from the rpt.base64.version system property. The values basic, url and mime, in any case, select
 * the matching JDK encoder and decoder, and no value or any other value gets the basic ones. The
 * value legacy instead sends every call to a new B64v1 instance, so the JDK codecs go unused.
 */
package com.ibm.rational.test.lt.provider.internal;

import java.util.Base64;

public class JavaBase64 implements IBase64 
{
	/**
	 * Must stay declared above encoder and decoder, because static fields initialise in textual
	 * order and the factory methods would otherwise read null and pick the basic codec.
	 */
	private static String base64Version = System.getProperty("rpt.base64.version");
	
	private static final Base64.Encoder encoder = getEncoder();
	
	private static final Base64.Decoder decoder = getDecoder();
	
	private static final boolean useLegacy;
	
	private static Base64.Decoder getDecoder()
	{
		if (base64Version == null) 
		{
			return Base64.getDecoder();
		} else if (base64Version.equalsIgnoreCase("basic")) 
		{
			return Base64.getDecoder();
		}
		else if (base64Version.equalsIgnoreCase("url")) 
		{
			return Base64.getUrlDecoder();
		}
		else if (base64Version.equalsIgnoreCase("mime")) 
		{
			return Base64.getMimeDecoder();
		}

		return Base64.getDecoder();
	}
	
	private static Base64.Encoder getEncoder()
	{
		if (base64Version == null) 
		{
			return Base64.getEncoder();
		} else if (base64Version.equalsIgnoreCase("basic")) 
		{
			return Base64.getEncoder();
		}
		else if (base64Version.equalsIgnoreCase("url")) 
		{
			return Base64.getUrlEncoder();
		}
		else if (base64Version.equalsIgnoreCase("mime")) 
		{
			return Base64.getMimeEncoder();
		}

		return Base64.getEncoder();
	}
	
	static {
		useLegacy = base64Version != null && base64Version.equalsIgnoreCase("legacy");
	}
	
	@Override
	public String encode(byte[] input) 
	{
		if (useLegacy) {
			return new B64v1().encode(input);
		}
		return encoder.encodeToString(input);
	}

	@Override
	public byte[] decode(String inString) 
	{
		if (useLegacy) {
			return new B64v1().decode(inString);
		}
		return decoder.decode(inString);
	}

	@Override
	public byte[] decode(byte[] input) 
	{
		if (useLegacy) {
			return new B64v1().decode(input);
		}
		return decoder.decode(input);
	}
}
