package com.ibm.rational.test.lt.tn3270.core;

import com.ibm.rational.test.lt.core.socket.log.Log;

/**
 * The log identifiers of the TN3270 model; each field takes its own name when the class loads.
 */
public final class LogConstants {

	public static String RP3A0010E_IO_EXCEPTION_DATA_STREAM_HANDLING;

	static {
		Log.setTagValues(LogConstants.class);
	}

	private LogConstants() {
	}
}
