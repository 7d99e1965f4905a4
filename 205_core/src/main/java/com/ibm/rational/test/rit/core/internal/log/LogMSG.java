/*
 * Holds the message texts as public static String fields, each named exactly like a Field key in
 * Log; AbstractLog.initialiseFields points each key at the same-named field here, so logging reads
 * its text from this class.
 */
package com.ibm.rational.test.rit.core.internal.log;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

public class LogMSG extends NLS4Log {
	
	static {
		NLS4Log.initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}
	
	//start MSG FIELDS
	
	public static String RRITCR0001E_MISSED_MESSAGE_FOR_LOG_KEY;

	public static String RRITCR0002E_SECURITY_ERROR_GETTING_KEY;

	public static String RRITCR0003E_EXCEPTION_INITIALIZING_KEY;

	public static String RRITCR6004E_CANNOT_CREATE_DIRECTORY;

	public static String RRITCR0008W_MISSING_MSG_FOR_LOG_KEY;

	public static String RRITCR0009W_SECURITY_ERROR_CHECKING_KEY;

	public static String RRITCR0010E_UNEXPECTED_EXCEPTION;

	//end MSG FIELDS

	private LogMSG() {
		/*
		 * to prevent instanciation
		 */		
	}
}
