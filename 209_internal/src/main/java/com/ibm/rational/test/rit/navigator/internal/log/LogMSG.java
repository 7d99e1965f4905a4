/*
 * Holds the localized text of the navigator's log messages, loaded through NLS4Log with this
 * class's name as the bundle name.
 */
package com.ibm.rational.test.rit.navigator.internal.log;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

public class LogMSG extends NLS4Log {

	private LogMSG() {}

	public static String RRITNV1001E_UNEXPECTED_EXCEPTION;


	static {
		initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}
	
}
