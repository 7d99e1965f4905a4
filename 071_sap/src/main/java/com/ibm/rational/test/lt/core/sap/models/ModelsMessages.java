/*
 * Fills the static string fields from the messages bundle when the class loads; SapCommandUtils
 * binds SapCommandTruncatedName to shorten long command labels.
 */
package com.ibm.rational.test.lt.core.sap.models;

import org.eclipse.osgi.util.NLS;

public class ModelsMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.core.sap.models.messages"; //$NON-NLS-1$

	public static String SapCommandTruncatedName;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ModelsMessages.class);
	}

	private ModelsMessages() {
	}
}
