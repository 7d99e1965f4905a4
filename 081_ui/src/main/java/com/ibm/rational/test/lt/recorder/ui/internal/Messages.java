/*
 * Holds the localized strings used across the recorder UI: size unit labels, annotation prompts,
 * wizard and preference texts, session status texts and encryption level names. A static
 * initializer fills the public static String fields from a properties bundle through the Eclipse
 * NLS mechanism, matching each field name to a bundle key. The fields are therefore ready as soon
 * as the class is first used.
 */
package com.ibm.rational.test.lt.recorder.ui.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, looked up on the classpath; it must match the package
	 * and file name of the messages file, or the lookup finds no values.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.messages";

	// bytes units
	public static String SIZE_UNIT_BYTES;
	/**
	 * Units run from bytes up to exabytes in increasing order of size.
	 */
	public static String SIZE_UNIT_KILO_BYTES;
	public static String SIZE_UNIT_MEGA_BYTES;
	public static String SIZE_UNIT_GIGA_BYTES;
	public static String SIZE_UNIT_TERA_BYTES;
	public static String SIZE_UNIT_PETA_BYTES;
	public static String SIZE_UNIT_EXA_BYTES;
	
	// annotation provider messages
	public static String ANNOTATION_PROVIDER_RECORDER_RESUMED;
	public static String ANNOTATION_PROVIDER_RECORDER_PAUSED;
	public static String ANNOTATION_WINDOW_TITLE;
	public static String ANNOTATION_WINDOW_LABEL;
	
	// unclassed messages
	public static String PLUGIN_UNEXPECTED_EXCEPTION;
	public static String REC_UI_UNKNOWN_CLIENT;
	public static String RECORDER_UI_CURRENT_STATE;
	public static String REC_UI_UNKNOWN_RECORDER;
	public static String REC_CLIENT_WIZ_CONF_RECORDERS_MISSING_PREREQ;
	public static String REC_CLIENT_WIZ_CONF_NO_AVAILABLE_REC;
	public static String REC_CLIENT_WIZ_CONF_REC_INFO;
	public static String REC_PREFS_WHEN_SESSION_LAUNCHED;
	public static String REC_PREFS_OPEN_REC_SESSION;
	public static String REC_PREFS_OPEN_REC_VIEW;
	public static String REC_UI_CLOSE_WARNING;
	public static String REC_UI_NEW_RECSESSION_INTERROR;
	public static String REC_UI_NEW_RECSESSION_TITLE;
	public static String REC_UI_RECSESSION_DESCR;
	public static String REC_UI_RECSESSION_DEFAULT_LABEL;
	public static String REC_UI_RECSESSION_CANNOT_START;
	public static String REC_UI_RPT_TITLE;
	public static String RECSESSION_UTILS_SHORT_STATS;
	public static String RECSESSION_UTILS_STARTED_AT;
	public static String RECSESSION_UTILS_NOT_STARTED;
	public static String ENCRYPTION_LEVEL_NONE;
	public static String ENCRYPTION_LEVEL_OBFUSCATION;
	public static String ENCRYPTION_LEVEL_PASSPHRASE;
	
	static {
		// Runs once when the class loads; renaming a field without renaming its key in the bundle
		// leaves that field without its translated text.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	// forbids instances of this class
	private Messages() {
	}
}
