/*
 * Holds the localized texts of the TN3270 data view; the static block has NLS fill each public
 * static String field from the bundle named after this class.
 */
package com.ibm.rational.test.lt.tn3270.ui.dataview;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	public static String NO_SELECTED_DATA;

	public static String SCREEN_CONTENT_NOT_AVAILABLE;
	public static String UPDATED_SCREEN_CONTENT_NOT_AVAILABLE;
	public static String NO_SCREEN_CONTENT_BUT_BINARY;
	public static String NO_UPDATED_SCREEN_CONTENT_BUT_BINARY;

	public static String USER_ACTION_TO;

	static {
		String bundleName = Messages.class.getName();
		NLS.initializeMessages(bundleName, Messages.class);
	}
}
