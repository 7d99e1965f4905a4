/*
 * Passes this class to Log.setTagValues once, on class initialization.
 */
package com.ibm.rational.test.lt.tn3270.report;

import com.ibm.rational.test.lt.core.socket.log.Log;

@SuppressWarnings("nls")
public final class LogConstants {

	static {
		Log.setTagValues(LogConstants.class);
	}

}
