/*
 * Holds localized message strings that NLS fills from a bundle named after this class when the
 * class loads.
 */
package com.ibm.rational.testrt.managedbuild;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
	
	private MSG() {
	}

	public static String NO_TESTRT_NATURE;
	public static String IS_NOT_C_PROJECT;
	public static String NO_OUTPUT_DIRECTORY_FOUND;
}
