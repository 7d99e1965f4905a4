package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.provider.crypto.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * Shared methods
 */
public class BdcUtils {
	
    /**
     * UTF-8 support is required on every Java platform, so the UnsupportedEncodingException
     * fallbacks are not expected to run.
     */
    private static final String UTF_8 = StandardCharsets.UTF_8.name();

    // NON-TRANSLATABLE
    private static final String BDC_RECORDER_MESSAGE_PREFIX = "bdcRecorder";
    private static final String BDC_RECORDER_MESSAGE_ERROR = "Error";

	/**
	 * Utility class should not have a public or default constructor.
	 */
	private BdcUtils() {
	};
	
	/**
	 * Base64-encodes a password.
	 * @param passwd plain password
	 * @return encoded password, or the input if UTF-8 is unsupported
	 */
	public static String encode(String passwd) {
		try {
			// A null password throws NullPointerException from getBytes.
			return Base64.encode(passwd.getBytes(UTF_8));
		} catch (UnsupportedEncodingException e) {
			return passwd;
		}
	}

	/**
	 * Decodes a Base64-encoded password.
	 * @param encodedPasswd encoded password
	 * @return plain password, or the input if UTF-8 is unsupported
	 */
	public static String decode(String encodedPasswd) {
		try {
			return new String(Base64.decode(encodedPasswd), UTF_8);
		} catch (UnsupportedEncodingException e) {
			return encodedPasswd;
		}
	}
	
	public static boolean isBdcRecorderMessage(String message) {
		// Case-sensitive prefix test. Null gives false.
		if (message != null && message.startsWith(BDC_RECORDER_MESSAGE_PREFIX)) {
			return true;
		}
		return false;
	}

	public static boolean isBdcErrorMessage(String message) {
		// Case-sensitive match anywhere in the text, so "bdcRecorderError..." and SAP text
		// containing "Error" both qualify.
		if (message != null && message.contains(BDC_RECORDER_MESSAGE_ERROR)) {
			return true;
		}
		return false;
	}

	/**
	 * Translated message for bdcRecorder.
	 * @param content message key, looked up as a field of BdcMessages
	 * @return message to display, or the key itself if no such message exists.
	 */
	public static String getBdcMessage(String content) {
		try {
			// Looks up a field named by the key via reflection. A missing field, a null key or a
			// null value falls through to returning the key.
			Field field = BdcMessages.class.getDeclaredField(content);
			return field.get(null).toString();
		} catch (Exception e) {
			// Unknown key: fall back to the raw content
		}
		return content;
	}

}
