// Stand-in for the Hyades test UI's event utilities: a time of an event and a duration, as shown.
package org.eclipse.hyades.test.ui.internal.model;

import java.text.DateFormat;
import java.util.Date;

public class EventUtil {
	/** @return the date and time of the timestamp (milliseconds), empty for none */
	public static String getTime(long timestamp) {
		return timestamp <= 0 ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(timestamp)); //$NON-NLS-1$
	}

	/** @return the time from start to end, in seconds with milliseconds, empty when the end is missing */
	public static String getDuration(long start, long end) {
		return end <= 0 || end < start ? "" : String.format("%.3f s", (end - start) / 1000.0); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
