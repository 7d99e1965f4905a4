package com.ibm.rational.test.lt.execution.stats.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes text into a URI segment and back (UTF-8, percent-encoding).
 */
public final class UriUtil {
	private UriUtil() {
	}

	public static String encodeToUri(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String decodeFromUri(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
