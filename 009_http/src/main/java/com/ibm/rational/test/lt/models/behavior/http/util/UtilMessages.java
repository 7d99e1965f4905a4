package com.ibm.rational.test.lt.models.behavior.http.util;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of the HTTP model utilities, from the properties bundle named after this class.
 */
public class UtilMessages extends NLS {
	static {
		NLS.initializeMessages(UtilMessages.class.getName(), UtilMessages.class);
	}

	public static String RPHC0001W_UNKNOWN;
}
