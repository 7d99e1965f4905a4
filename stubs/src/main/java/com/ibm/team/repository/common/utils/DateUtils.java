// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// dates as the server's REST services write them.
package com.ibm.team.repository.common.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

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
}
