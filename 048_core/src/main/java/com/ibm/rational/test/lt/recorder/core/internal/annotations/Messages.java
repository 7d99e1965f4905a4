/*
 * Holds the localized strings for the annotation package; the static block fills each public
 * static String field from the named bundle when the class first loads, matching keys to field
 * names.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.core.internal.annotations.messages"; //$NON-NLS-1$
	/**
	 * Bound by the annotation server with the unrecognized first byte of a packet.
	 */
	public static String UNKNOWN_ANNOTATION_CODE;

	// Annotations
	public static String COMMENT;
	public static String START_TRANSACTION;
	public static String STOP_TRANSACTION;
	public static String SPLIT_TEST;
	public static String IGNORE;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
