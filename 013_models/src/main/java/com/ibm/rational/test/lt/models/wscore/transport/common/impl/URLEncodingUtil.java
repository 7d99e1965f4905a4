package com.ibm.rational.test.lt.models.wscore.transport.common.impl;

import java.nio.charset.StandardCharsets;

/**
 * Makes a URL typed by a user sendable: the characters that a URL can't hold (spaces, non-ASCII
 * characters, quotes...) are percent-encoded as UTF-8, its delimiters stay.
 */
public final class URLEncodingUtil {

	private static final String KEPT = "-._~:/?#[]@!$&'()*+,;="; //$NON-NLS-1$

	private URLEncodingUtil() {
	}

	/** The URL encoded, or as it is when it holds a '%' already (it is taken as encoded then). */
	public static String encodeIfNoPercent(String url) {
		if (url == null || url.indexOf('%') >= 0)
			return url;
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xFF);
			if (c < 0x80 && (Character.isLetterOrDigit(c) || KEPT.indexOf(c) >= 0))
				sb.append(c);
			else
				sb.append('%').append(String.format("%02X", b & 0xFF)); //$NON-NLS-1$
		}
		return sb.toString();
	}
}
