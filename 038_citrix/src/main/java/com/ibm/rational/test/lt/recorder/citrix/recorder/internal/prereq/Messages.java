/*
 * Holds the error texts for the prerequisite check. When the class loads, NLS fills each public
 * static field from a bundle named after this class.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.prereq;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {

	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String CITRIX_NOT_AVAILABLE;
	public static String CITRIX_ON_LINUX;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
