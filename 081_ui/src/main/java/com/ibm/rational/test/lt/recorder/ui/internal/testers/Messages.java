/*
 * Holds the localized strings shown in the tester rows. The static initializer has NLS fill each
 * public static String field from the bundle entry whose key equals the field name, so renaming a
 * field means renaming its bundle key as well.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testers;

import org.eclipse.osgi.util.NLS;

/**
 * Message keys.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.testers.messages"; //NON-NLS-1$
	
	public static String LOGICAL_GRP_ALL;
	public static String LOGICAL_GRP_ANY;
	public static String LOGICAL_GRP_MATCHING;
	public static String LOGICAL_GRP_NOT_MATCHING;
	public static String LOGICAL_GRP_SUBJECT;
	
	public static String PCKT_TYPE_SUBJECT;
	public static String PCKT_TYPE_IS;
	public static String PCKT_TYPE_IS_NOT;
	
	public static String REMOTE_HOST_DONT_MATCH;
	public static String REMOTE_HOST_MATCHES;
	public static String REMOTE_HOST_SUBJECT;
	public static String REMOTE_HOST_EMPTY_ERROR;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances are made; only the static fields are read.
	 */
	private Messages() {}
}
