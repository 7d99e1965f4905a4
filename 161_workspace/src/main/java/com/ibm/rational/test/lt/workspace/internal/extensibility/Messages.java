/*
 * Holds localized message templates as static string fields, which NLS fills from the named
 * resource bundle when the class first loads; callers format them with NLS.bind.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.workspace.internal.extensibility.messages"; //$NON-NLS-1$
	/**
	 * Each public static field receives the bundle entry whose key matches its name.
	 */
	public static String TRCR_CONTRIBUTOR_INTERR;
	public static String TRU_UPDATER_FAILURE;
	public static String TRU_UPGRADER_FAILURE;
	public static String TRU_UPGRADER_INTERR;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
