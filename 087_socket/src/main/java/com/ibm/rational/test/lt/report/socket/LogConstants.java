/*
 * Registers this class's tag values with Log when the class is first initialized.
 */
package com.ibm.rational.test.lt.report.socket;

import com.ibm.rational.test.lt.core.socket.log.Log;

public final class LogConstants {
	static {
		Log.setTagValues(LogConstants.class);
	}
}
