/*
 * Gives the HTTP recorder shared helpers: a test for whether the Eclipse platform classes can be
 * loaded, a plugin install path resolved either through the running platform bundle or from a
 * system property, and a formatter that turns raw bytes into readable text with escapes for
 * control and non-ASCII bytes.
 */
package com.ibm.rational.test.lt.recorder.http.common.core;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class HttpRecorderCore {

	public static final String PROXY_RECORDER_PORT = "proxyRecorderPort";
	public static final String HTTP_COMMON_CORE_PATH = "httpCommonCorePath";
	public static final String PLUGIN_ID =  "com.ibm.rational.test.lt.recorder.http.common.core";

	public static boolean isLocalVM() {
		// Returns false when the platform classes cannot be loaded, so callers choose the system
		// property route instead of Platform and FileLocator calls.
		try {
			// The Eclipse platform is only reachable when running inside the platform VM
			Class.forName("org.eclipse.core.runtime.Platform");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static String getPluginPath() {
		if (isLocalVM()) {
			try {
				// The bundle root is turned into a file URL, whose path on Windows looks like
				// "/C:/dir/", so the leading slash is removed below to give "C:/dir/".
				String ret = FileLocator.toFileURL(Platform.getBundle(PLUGIN_ID).getEntry("/")).getPath();//$NON-NLS-1$
				if (Platform.getOS().equalsIgnoreCase(Platform.WS_WIN32) && ret.startsWith("/")) {
					ret = ret.substring(1);
				}
				return ret;

			} catch (IOException e) {
				// Ignored
			}
			// Reached only when the URL conversion fails; callers get an empty string rather than
			// an exception.
			return "";//$NON-NLS-1$
		} else {
			// Outside the platform the path is passed as a system property
			return System.getProperty(HTTP_COMMON_CORE_PATH);
		}
	}

	public static String formatToString(byte[] value, int len) {
		return formatToString(value, len, true, false);
	}

	/**
	 * Reads bytes 0 to len-1, so len must not exceed value.length. Bytes are signed, so any byte
	 * at or above 0x80 is negative, passes the b<32 test and is escaped; for example 0xE9 becomes
	 * "\xe9".
	 */
	public static String formatToString(byte[] value, int len, boolean newLineMarkers, boolean uppercaseHexaDigits) {
		if ( value != null) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < len) {
				byte b = value[i];
				if (b != IHttpConstants.CARRIAGE_RETURN_CHAR  && b != IHttpConstants.LINE_FEED_CHAR) {
					if (b == (byte)0x09 ) {
						// tabs are kept as is
						sb.append((char) b);
					} else {
						if (b == 127 || b<32) {
							sb.append("\\x");//$NON-NLS-1$
							sb.append(toHexaString(b, uppercaseHexaDigits));
						} else {
							if (b == (byte)0x5C) {
								sb.append("\\\\");//$NON-NLS-1$
							} else {
								sb.append((char) b);
							}
						}
					}
				} else {
					// With markers on, CR is written as the text "\r" followed by the real CR, so
					// line breaks stay visible and also still break the output.
					if (newLineMarkers) {
						if (b == IHttpConstants.CARRIAGE_RETURN_CHAR) {
							sb.append("\\r");//$NON-NLS-1$
						} else {
							sb.append("\\n");//$NON-NLS-1$
						}
					}
					sb.append((char) b);
				}
				i++;
			}
			return sb.toString();
		} else {
			// A null array gives an empty string; len is not used in that case.
			return new String();//$NON-NLS-1$
		}
	}

	/**
	 * Maps 0..15 to a digit: 14 gives '0'+14, which is past '9' and is shifted by 'a'-':' to 'e'.
	 */
	private static char toLowercaseHexaValue(int v) {
		char ret = (char) v;
		ret += '0';
		if (ret > '9') {
			ret+= 'a' - ('9' + 1);
		}
		return ret;
	}

	private static char toUppercaseHexaValue(int v) {
		char ret = (char) v;
		ret += '0';
		if (ret > '9') {
			ret+= 'A' - ('9' + 1);
		}
		return ret;
	}

	private static char[] toHexaString(byte b, boolean uppercaseHexaDigits) {
		char[] ret = new char[2];
		if (uppercaseHexaDigits) {
			// The 0xF mask drops the sign bits that >> copies in: for 0xE9 (-23), -23>>4 is -2,
			// and -2&0xF is 14.
			ret[0] = toUppercaseHexaValue((b>>4) & 0xF);
			ret[1] = toUppercaseHexaValue(b & 0xF);
		} else {
			ret[0] = toLowercaseHexaValue((b>>4) & 0xF);
			ret[1] = toLowercaseHexaValue(b & 0xF);
		}
		return ret;
	}

}
