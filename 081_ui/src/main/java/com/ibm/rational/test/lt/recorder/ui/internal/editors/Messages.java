/*
 * Holds the editor's localized strings: when the class loads, NLS fills each public static String
 * field from the bundle named by BUNDLE_NAME, matching fields to keys by name. Code reads the
 * fields directly, as in Messages.ANNOTATIONS_TIME.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; a renamed field needs a matching key there.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.editors.messages"; //$NON-NLS-1$
	public static String EDITOR_TIMELINE;
	public static String EDITOR_STATISTICS;
	public static String EDITOR_UPGRADED;
	
	public static String RECORDER_CURRENT_STATE;
	
	public static String TIMELINE_TIME;
	public static String TIMELINE_DATA;
	
	public static String STATS_PACKET_TYPE;
	public static String STATS_PACKET_COUNT;
	public static String STATS_PACKET_SIZE;

	public static String EDITOR_LOAD_SESSION_FAIL;

	public static String EDITOR_UNSUPPORTED_INPUT_TYPE;

	public static String EDITOR_ANNOTATIONS;

	public static String EDITOR_OVERVIEW_PAGE;
	public static String EDITOR_CONTENT_PAGE;
	public static String EDITOR_PASSWORD_PAGE;
	public static String EDITOR_FUTURE_VERSION_PAGE;

	public static String REC_OVRVW_ENC_LEVEL_LABEL;
	public static String REC_OVRVW_CHANGE;

	public static String PASS_PAGE_PROMPT;
	public static String PASS_PAGE_UNLOCK;
	public static String REC_PASSWD_INCORRECT;

	public static String ANNOTATIONS_CATEGORY;

	public static String ANNOTATIONS_LABEL;

	public static String ANNOTATIONS_TIME;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so the class is never instantiated.
	 */
	private Messages() {
	}
}
