/*
 * Message texts for the Log keys, loaded through NLS: when the class loads, the static block fills
 * each public static String from the bundle entry of the same name, with the bundle named after
 * this class.
 */
package com.ibm.rational.testrt.core.common;

import org.eclipse.osgi.util.NLS;

/////////////////////////////////////////////////////////////////////
public class LogMSG extends NLS {
	private LogMSG() {}

	static {
		initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}

    public static String TSCR0001E_MISSED_MESSAGE_FOR_LOG_KEY;
    public static String TSCR0002E_SECURITY_ERROR_GETTING_KEY;
    public static String TSCR0003E_EXCEPTION_INITIALIZING_KEY;
    public static String TSCR0004E_UNABLE_TO_GET_SETTINGS_FILE;
    public static String TSCR0006E_UNEXPECTED_EXCEPTION;
    public static String TSCR0008W_MISSING_MSG_FOR_LOG_KEY;
    public static String TSCR0009W_SECURITY_ERROR_CHECKING_KEY;
    public static String TSCR1016E_CANNOT_OPEN_VIEWER;

}
