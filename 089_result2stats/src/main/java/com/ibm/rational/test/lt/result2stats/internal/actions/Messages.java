/*
 * Holds the migration messages as static strings that NLS fills from the messages properties
 * bundle when the class loads; MIGRATE_TASK and MIGRATE_FAILURE take the file name as a bound
 * argument.
 */
package com.ibm.rational.test.lt.result2stats.internal.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.result2stats.internal.actions.messages"; //$NON-NLS-1$

	public static String MIGRATE_FAILURE;
	public static String MIGRATE_COUNTER;
	public static String MIGRATE_FINALIZING;
	public static String MIGRATE_OVERRIDE;
	public static String MIGRATE_PREPROCESSING;
	public static String MIGRATE_TASK;
	public static String MIGRATE_TITLE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {}

}
