/*
 * Holds the localized labels for the socket search options and match descriptions. NLS fills these
 * fields from a message bundle named after this class when the class loads.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("all")
class Messages extends NLS {
	public static String SEARCH_CONNECT_HOST_NAME;

	public static String SEARCH_CONNECT_PORT;

	public static String SEARCH_SENT_DATA;

	public static String SEARCH_RECEIVED_DATA;

	public static String SEARCH_CONTENT_VP_DATA;

	static {
		// initialize resource bundle
		String bundleName = Messages.class.getName();
		NLS.initializeMessages(bundleName, Messages.class);
	}
}
