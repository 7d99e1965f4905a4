/*
 * Holds localized message strings as public static fields that NLS fills in once, when the class
 * loads, from the bundle named below, matching each field to the bundle key of the same name.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.workspace.internal.model.messages"; //$NON-NLS-1$

	public static String TC_UPGRADE_SUCCESS;

	public static String TF_ALREADY_UPGRADED;
	public static String TF_MISSING_UPGRADER;
	public static String TF_UPGRADE_TASK;

	public static String TP_UPGRADE_RESULT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
