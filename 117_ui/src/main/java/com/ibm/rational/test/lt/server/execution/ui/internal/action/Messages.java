/*
 * Holds the localized title and description for the trend report dialog. The static initializer
 * fills each public field from the message bundle whose key matches its name.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.action;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.server.execution.ui.internal.action.messages"; //$NON-NLS-1$

	public static String OPEN_TREND_DESC;

	public static String OPEN_TREND_TITLE;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
