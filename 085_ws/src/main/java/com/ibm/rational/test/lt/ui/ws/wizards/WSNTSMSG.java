package com.ibm.rational.test.lt.ui.ws.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the web-service wizards: the name of the test's variable container that holds the
 * server connections (host:port) of the recorded calls; the location page's title and description.
 */
public class WSNTSMSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ui.ws.wizards.messages"; //$NON-NLS-1$

	public static String SERVERCONNECTION_VARCONTAINER;
	public static String LocationPage_Title;
	public static String LocationPage_Description;
	public static String LocationPage_ExistsTitle;
	public static String LocationPage_ExistsMessage;

	static {
		NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
	}

	private WSNTSMSG() {
	}
}
