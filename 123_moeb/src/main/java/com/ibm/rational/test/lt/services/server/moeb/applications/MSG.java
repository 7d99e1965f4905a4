/*
 * Localized error texts for this package, which NLS fills from the bundle named after this class
 * when the class loads.
 */
package com.ibm.rational.test.lt.services.server.moeb.applications;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	public static String GET_APP_ERROR;
	public static String GET_APP_DETAILS_ERROR;
	public static String WEB_APP_URL_ERROR;

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
}
