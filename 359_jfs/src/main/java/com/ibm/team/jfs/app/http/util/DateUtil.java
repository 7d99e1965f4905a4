package com.ibm.team.jfs.app.http.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates as HTTP headers write them. */
public class DateUtil {

	private DateUtil() {
	}

	/** The date as an HTTP date (RFC 822, as RFC 1123 updates it), in GMT: "Thu, 01 Jan 1970 00:00:00 GMT". */
	public static String formatTimeRFC822(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US); //$NON-NLS-1$
		format.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
		return format.format(date);
	}
}
