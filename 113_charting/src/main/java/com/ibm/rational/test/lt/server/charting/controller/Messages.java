/*
 * Holds localized group labels as static strings that NLS fills from the messages bundle when the
 * class first loads.
 */
package com.ibm.rational.test.lt.server.charting.controller;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.server.charting.controller.messages"; //$NON-NLS-1$
	public static String ProtocolAgnosticReports;
	public static String CustomReports;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
