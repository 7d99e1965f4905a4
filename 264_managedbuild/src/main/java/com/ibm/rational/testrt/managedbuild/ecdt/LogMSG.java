/*
 * Message strings that NLS fills from a bundle named after this class, one per matching static
 * field.
 */
package com.ibm.rational.testrt.managedbuild.ecdt;

import org.eclipse.osgi.util.NLS;

public class LogMSG extends NLS {

	public static String TSUI0001E_UNEXPECTED_EXCEPTION;
	public static String TSUI0002E_CANNOT_OPEN_FILE;
	public static String TSUI0003E_EXCEPTION_DURING_BUILD;

	private LogMSG () {
	}

	static {
		initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}
}
