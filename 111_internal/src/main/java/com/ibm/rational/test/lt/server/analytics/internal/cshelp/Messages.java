/*
 * Holds localized strings for the help servlet; the static block fills each public static field
 * from the bundle named after this class.
 */
package com.ibm.rational.test.lt.server.analytics.internal.cshelp;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	static {
		// initialize resource bundle
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}
	private Messages() {
	}

	public static String RELATED_REFERENCE;
	public static String ERROR_label;
	public static String ERROR_NO_DESCRIPTION_FOUND;
    public static String KC_URL;
}
