/*
 * Localized strings for the sticky-container action, loaded by NLS from the bundle named by
 * BUNDLE_NAME into the public static String fields whose names match the keys.
 */
package com.ibm.rational.test.lt.navigator.internal.action.sticky;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.action.sticky.messages"; //$NON-NLS-1$
	public static String USCA_HIDE;
	public static String USCA_HIDE_TOOLTIP;



	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
		// Do not instantiate
	}
}
