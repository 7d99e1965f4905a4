/*
 * Holds the localized error texts used by the configuration decorators; the static block has NLS
 * fill each public static field from the resource bundle named by BUNDLE_NAME, matching keys to
 * field names.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.config;

import org.eclipse.osgi.util.NLS;

public class ConfigurationDecoratorMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.config.ConfigurationDecoratorMessages"; //$NON-NLS-1$

	public static String UNSUPPORTED_PROTOCOL;
	public static String BAD_LOCATION_HEADER_WITH_302;
	public static String UNAUTHORIZED_ACCESS;
	public static String ERROR_RETRIEVING_PAC;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ConfigurationDecoratorMessages.class);
	}

	private ConfigurationDecoratorMessages() {
	}
}
