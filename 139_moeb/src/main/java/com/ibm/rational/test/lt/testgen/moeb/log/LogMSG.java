/*
 * Message strings for the log codes; the static initializer fills these public fields through
 * NLS4Log.initializeMessages, keyed by this class's name.
 */
package com.ibm.rational.test.lt.testgen.moeb.log;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

public class LogMSG extends NLS4Log {

	public static String CRRTWM1101E_UNEXPECTED_EXCEPTION;
	public static String CRRTWM1102E_EXTENDED_TYPE_ALREADY_DEFINED;
	
	static {
		NLS4Log.initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}

	private LogMSG() {
	}

}
