/*
 * Message holder whose static string fields are filled from NLS resources named after this class
 * when the class loads.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.dc;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

public class MoebDC extends NLS4Log {
	public static String VariableContainerName;

	public static final String APP_ADDRESS = "appAddress@Moeb"; //$NON-NLS-1$
	static {
		// Initialize nls
		initializeMessages(MoebDC.class.getName(), MoebDC.class);
	}

	private MoebDC() {
	}


}
