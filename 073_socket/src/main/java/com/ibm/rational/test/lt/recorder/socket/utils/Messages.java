/*
 * Supplies the localized user-facing texts of this package as static string fields, filled once
 * when the class loads; the translator maps recorder keys onto them, and PRODUCT_NAME titles the
 * launch error dialog.
 */
package com.ibm.rational.test.lt.recorder.socket.utils;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	public static String STARTING;
	public static String RECEIVER_READY;
	public static String PROCESS_RECORDING;
	public static String PROCESS_EXITING;
	public static String EXCEPTION_DO_FINISH;
	public static String ABORT;
	public static String BAD_CONFIG_PARAMETER;
	public static String BAD_ARCHITECTURE;
	public static String COMM_IO_EXCEPTION;
	public static String RECEIVER_IO_EXCEPTION;
	public static String INTERNAL_IO_EXCEPTION;
	public static String PORT_NOT_A_NUMBER;
	public static String UNEXPECTED_CAPTURE;
	
	public static String PRODUCT_NAME;
	
	static {
		// initialize resource bundle
		String bundleName=Messages.class.getName();
		// NLS loads the bundle named after this class and assigns each public static String field
		// whose name matches a key. Running it in the static block fills the fields before any of
		// them is read.
		NLS.initializeMessages(bundleName, Messages.class);
	}
}
