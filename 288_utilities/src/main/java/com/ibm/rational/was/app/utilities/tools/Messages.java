/*
 * Holds localized strings that NLS fills from the messages bundle, matching each public static
 * String field to the bundle key of the same name.
 */
package com.ibm.rational.was.app.utilities.tools;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.was.app.utilities.tools.messages"; //$NON-NLS-1$

	private Messages() {}
	public static String DefaultCorrectiveSteps;
	public static String WAS_NoCompatibleSDKError;
	public static String WAS_ProfileSDKChangedWarning;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	/**
	 * Declared after the static block yet still filled, because it has no initializer to overwrite
	 * the loaded value.
	 */
	public static String WAS_SDKConfigurationFailedError;
}
