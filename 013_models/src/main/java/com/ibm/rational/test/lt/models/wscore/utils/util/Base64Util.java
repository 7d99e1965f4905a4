package com.ibm.rational.test.lt.models.wscore.utils.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.IOException;

import java.util.Base64;

/**
 * Class providing static methods relative to BASE64 encoding and decoding.
 */
public final class Base64Util {

	/**
	 * Class constructor.
	 */
	private Base64Util() {

		// Utility class with static methods
		// Nothing to do.
	}

	/**
	 * Converts the binary content of a file to a BASE64 string.<BR>
	 * <B>Note:</B> This method does not throw IOException.<BR>
	 *
	 * @param fileContent
	 *          The raw content of the file
	 * @return
	 *          The converted string
	 */
	public static String getStringContent(byte[] fileContent) {

		// A new encoder is made on each call, so this static method keeps no state between calls.
		Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] { '\n' });

		return encoder.encodeToString(fileContent);

	}

	/**
	 * Decodes a BASE64 string to a byte array.<BR>
	 * <B>Note:</B> This method does not throw IOException; an empty array is returned on error.<BR>
	 *
	 * @param content The BASE64 encoded content.
	 * @return
	 *          The converted byte array.
	 */
	/**
	 * Encodes the UTF-8 bytes of a string in BASE64.
	 */
	public static String getStringContentFromUTF8String(String value) throws java.io.UnsupportedEncodingException {
		return getStringContent(value.getBytes("UTF-8")); //$NON-NLS-1$
	}

	/**
	 * Decodes a BASE64 string into the string whose UTF-8 bytes it holds; null gives null.
	 */
	public static String decodeBase64StringContentInotUTF8String(String content) {
		if (content == null)
			return null;
		return new String(decodeBase64StringContent(content), java.nio.charset.StandardCharsets.UTF_8);
	}

	public static byte[] decodeBase64StringContent(String content) {

		Base64.Decoder decoder = Base64.getMimeDecoder();

		try {

			return decoder.decode(content);

		} catch (IllegalArgumentException e) {

			LoggingUtil.INSTANCE.error(Base64Util.class,e);

		}

		// Reached only after a decoding failure has been logged. Callers get the same empty array
		// they would get for empty input, so the two cases look alike.
		return new byte[0];

	}

}
