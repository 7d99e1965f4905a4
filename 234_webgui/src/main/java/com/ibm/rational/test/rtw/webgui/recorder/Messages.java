/*
 * Holds localized message strings: the static initializer has NLS fill each public static String
 * field from the messages bundle entry named like the field, and the private constructor blocks
 * instances.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.webgui.recorder.messages"; //$NON-NLS-1$
	public static String DTL_BROWSER_INFO;
	public static String DTL_ERROR_STARTING_BROWSER_VERSION;
	public static String DTL_ERROR_UNSUPPORTED_CONTROL;
	public static String BROWSER_ALREADY_RUNNING;
	public static String OTS_MOBILE_EXCLUSION;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
