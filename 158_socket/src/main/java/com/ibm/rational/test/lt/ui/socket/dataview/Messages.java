/*
 * Localized strings for the socket data view; the static block has NLS fill each public static
 * String field from a bundle named after this class.
 */
package com.ibm.rational.test.lt.ui.socket.dataview;

import org.eclipse.osgi.util.NLS;

/**
 * Bundle of most visuals strings.
 */
class Messages extends NLS {

	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String    DATA_VIEW_BINARY_TAB_TITLE;
	public static String    NO_SELECTED_DATA;
	public static String    BINARY_DATA_NOT_AVAILABLE;
	public static String	SENT_TO;
	public static String	RECEIVED_FROM;
	public static String CONTENT_VP_DATA;
	public static String CONTENT_VP_WITH;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
