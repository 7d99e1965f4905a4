package com.ibm.rational.test.lt.services.server.moeb.utils;

/**
 * HTTP related utility methods
 */
public class HttpUtil
{
	/**
	 * Calculate content-type header
	 * 
	 * @param mediaType
	 * 		mediaType the content-type
	 * @param charset
	 * 		charset the content-type charset or null
	 * @return the full content-type header value
	 */
	public static String contentTypeHeader(String mediaType, String charset)
	{
		if (mediaType == null)
			throw new IllegalArgumentException("mediaType must not be null");
		
		String retVal = null;
		
		if (charset != null && charset.length() > 0) {
			retVal = String.format("%s;charset=%s", mediaType, charset);
		} else {
			retVal = String.format("%s", mediaType);
		}
		
		return retVal;
	}
}
