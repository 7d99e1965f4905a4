/*
 * Holds localized message strings, which NLS fills from the matching properties bundle when the
 * class loads.
 */
package com.ibm.rational.test.lt.webui.buildchain;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	public static String BC_invalidWebApp;
	public static String BC_failedToConnect;

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}
}
