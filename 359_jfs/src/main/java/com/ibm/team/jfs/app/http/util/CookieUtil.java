package com.ibm.team.jfs.app.http.util;

import java.util.Date;

/** The Set-Cookie header's value of a cookie. */
public class CookieUtil {

	private CookieUtil() {
	}

	/**
	 * "name=value; Path=path; Expires=date" (path and expiry when given; no expiry makes a session
	 * cookie).
	 */
	public static String createSetCookieHeader(String name, String value, String path, Date expiration) {
		return createSetCookieHeader(name, value, path, expiration, false);
	}

	/** As above, with "; Secure" at the end for a secure cookie. */
	public static String createSetCookieHeader(String name, String value, String path, Date expiration, boolean secure) {
		StringBuilder header = new StringBuilder(name).append('=').append(value == null ? "" : value); //$NON-NLS-1$
		if (path != null)
			header.append("; Path=").append(path); //$NON-NLS-1$
		if (expiration != null)
			header.append("; Expires=").append(DateUtil.formatTimeRFC822(expiration)); //$NON-NLS-1$
		if (secure)
			header.append("; Secure"); //$NON-NLS-1$
		return header.toString();
	}
}
