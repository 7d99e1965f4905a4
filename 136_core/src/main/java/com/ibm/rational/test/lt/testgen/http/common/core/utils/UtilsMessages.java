/*
 * Holds localized messages; the static block fills each public String field from the bundle named
 * after this class.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.utils;

import org.eclipse.osgi.util.NLS;

public class UtilsMessages extends NLS {
	public static String NOT_IN_GZIP_FORMAT;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(UtilsMessages.class.getName(), UtilsMessages.class);
	}

	private UtilsMessages() {
	}
}
