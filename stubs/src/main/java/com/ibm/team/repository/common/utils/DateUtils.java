// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// dates as the server's REST services write them.
package com.ibm.team.repository.common.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

public final class DateUtils {

	private DateUtils() {
	}

	/** The time of an RFC 3339 date ("2026-12-15T21:00:00.000Z", or with an offset). */
	public static Timestamp parseTimeRFC3339(String text) throws ParseException {
		try {
			return Timestamp.from(OffsetDateTime.parse(text).toInstant());
		} catch (DateTimeParseException e) {
			throw new ParseException(text, e.getErrorIndex());
		}
	}

	/** The date as an HTTP header writes it (RFC 822, as RFC 1123 updates it): "Thu, 01 Jan 1970 00:00:00 GMT". */
	public static String formatTimeRFC822(Date date) {
		return DateTimeFormatter.RFC_1123_DATE_TIME.format(date.toInstant().atOffset(ZoneOffset.UTC));
	}

	/** The date of an HTTP header's RFC 822 (RFC 1123) date. */
	public static Date parseTimeRFC822(String text) throws ParseException {
		try {
			return Date.from(ZonedDateTime.parse(text, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant());
		} catch (DateTimeParseException e) {
			throw new ParseException(text, e.getErrorIndex());
		}
	}
}
