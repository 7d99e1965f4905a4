/*
 * Maps a charset name to its canonical Java name, falling back to a default taken from the
 * TESTGEN_DEF_CHARSET environment variable or else UTF-8; unsupported or malformed names give that
 * default.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.originLegacy;

public class CommonContent {
	public static String getDefaultCharset() {
		String userSupplied = System.getenv("TESTGEN_DEF_CHARSET"); //$NON-NLS-1$
		if (userSupplied != null){
			return userSupplied;
		}
		else
			return "UTF-8"; //$NON-NLS-1$
	}
	
	public static String validateCharset(String charset){
		String cs = getDefaultCharset();
		if (charset.equals(cs)) {
		} else {
			// Quotes become spaces before trimming, so "\"utf-8\"" resolves to UTF-8.
			charset = charset.replace('"', ' ').trim();
			try {
				if (java.nio.charset.Charset.isSupported(charset)) {
					cs = java.nio.charset.Charset.forName(charset).name();
				} else if (charset.indexOf("x-") == 0) { //$NON-NLS-1$
					// An unsupported name starting with x- is retried without that prefix.
					String cs2 = charset.substring("x-".length()); //$NON-NLS-1$
					if (java.nio.charset.Charset.isSupported(cs2)) {
						cs = java.nio.charset.Charset.forName(cs2).name();
					}
				}
			} catch (RuntimeException e) {
				// keep the default charset
			}
		}
		return cs;
	}
}
