/*
 * Holds localized messages for correlation harvest property ranges. The static initializer fills
 * each public static field from the named bundle, matching keys to field names.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.main.providers.properties.Messages"; //$NON-NLS-1$
	public static String CORR_HARV_PROP_FROM;
	public static String CORR_HARV_PROP_INVALID_FROM;
	public static String CORR_HARV_PROP_INVALID_TO;
	public static String CORR_HARV_PROP_INVRANGE_FROM;
	public static String CORR_HARV_PROP_INVRANGE_TO;
	public static String CORR_HARV_PROP_TO;
	public static String CORR_HARV_PROP_TO_FROM_PROBLEM;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor prevents instances; only the static fields are used.
	 */
	private Messages() {
	}
}
