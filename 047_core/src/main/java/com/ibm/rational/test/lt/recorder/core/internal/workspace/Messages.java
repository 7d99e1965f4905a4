/*
 * Holds localized strings for the copy, delete, move and rename participants of recording session
 * files and related errors, filled by Eclipse NLS from the bundle named below when the class
 * loads.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.core.internal.workspace.messages";	//$NON-NLS-1$

	public static String COPP_ACTIVE_RECSESSION;
	public static String COPP_NAME;
	public static String DELP_ACTIVE_RECSESSION;
	public static String DELP_NAME;
	public static String MOVP_ACTIVE_RECSESSION;
	public static String MOVP_NAME;
	public static String REC_UPG_ERROR;
	public static String REC_UPG_LOCKED;
	public static String REC_UPG_MISSING_EXT;
	public static String RENP_ACTIVE_RECSESSION;
	public static String RENP_EXT_CHANGE_ERROR;
	public static String RENP_NAME;

	/**
	 * Field names must equal the bundle keys, because NLS binds them by name.
	 */
	static
	{ NLS.initializeMessages(BUNDLE_NAME, Messages.class); }

	private Messages()
	{}
}
