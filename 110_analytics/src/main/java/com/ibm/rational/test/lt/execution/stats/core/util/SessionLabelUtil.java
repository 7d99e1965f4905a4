package com.ibm.rational.test.lt.execution.stats.core.util;

import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;

/**
 * The name under which a session is shown: its label, else its test's name.
 */
public class SessionLabelUtil {

	public static String getSessionLabel(IStatsSession session) {
		String label = session.getLabel();
		return label != null && label.length() > 0 ? label : session.getMetadata().getTestName();
	}
}
