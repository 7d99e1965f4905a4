package com.ibm.rational.test.lt.navigator.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Localized strings of the navigator plug-in's own wizards, filled from the bundle key of the same
 * name when the class loads.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.messages"; //$NON-NLS-1$

	public static String NTFW_TITLE;
	public static String NTFW_PAGE_TITLE;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
