/*
 * Localized messages; Eclipse NLS fills RECORD_EXCEPTION from the bundle named after this class.
 */
package com.ibm.rational.test.lt.testgen.moeb.testgenerator;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	public static String RECORD_EXCEPTION;

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}

}
