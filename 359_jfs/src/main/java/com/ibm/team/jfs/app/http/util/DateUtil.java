package com.ibm.team.jfs.app.http.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates as HTTP headers and ISO 8601 write them. */
public class DateUtil {

	private DateUtil() {
	}

	/** The date as an HTTP date (RFC 822, as RFC 1123 updates it), in GMT: "Thu, 01 Jan 1970 00:00:00 GMT". */
	public static String formatTimeRFC822(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US); //$NON-NLS-1$
		format.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
		return format.format(date);
	}

	/** The time of an ISO 8601 date and time with its offset: "2026-12-16T08:00:00Z", "2026-12-16T09:00:00.5+01:00". */
	public static Timestamp parseTimeISO8601(String time) throws ParseException {
		try {
			return Timestamp.from(OffsetDateTime.parse(time).toInstant());
		} catch (DateTimeParseException e) {
			throw new ParseException(e.getMessage(), e.getErrorIndex());
		}
	}
}
