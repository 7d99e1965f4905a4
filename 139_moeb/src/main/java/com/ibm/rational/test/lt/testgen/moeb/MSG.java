/*
 * Holds the localized OK label, filled at class load from the properties bundle named after this
 * class.
 */
package com.ibm.rational.test.lt.testgen.moeb;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	public static String OK_LABEL;

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}

}
