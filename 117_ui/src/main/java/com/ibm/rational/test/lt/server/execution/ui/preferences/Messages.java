/*
 * Fills the public static message fields with localized strings from the package's messages bundle
 * when the class is first initialized.
 */
package com.ibm.rational.test.lt.server.execution.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.server.execution.ui.preferences.messages"; //$NON-NLS-1$
	public static String ServerPrefExporter_WAITING_FOR_RESTART;
	public static String PLUGIN_INT_ERROR;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
