/*
 * Declares static String message fields, handed to NLS4Log.initializeMessages by a static block
 * when the class loads.
 */
package com.ibm.rational.test.mobile.android.internal.log;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

public class LogMSG extends NLS4Log {

	public static String CRRTWM1301E_UNEXPECTED_EXCEPTION;
	public static String CRRTWM1302I_USB_CONTROLLER_EXIT_MESSAGE;

	
	private LogMSG() {
		
	}
	

	

	static {
		NLS4Log.initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}

}
