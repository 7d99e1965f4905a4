/*
 * Holds the socket recorder UI's localized strings as public static String fields, which NLS fills
 * once when the class is first loaded. Each field name is looked up as a key in a properties
 * bundle named after this class. Adding a string therefore needs both a new field here and a
 * matching key in that bundle. Callers read the fields directly, and templates with placeholders,
 * such as the copy warning and copy error texts, are filled through the inherited bind method.
 */
package com.ibm.rational.test.lt.recorder.socket.ui;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	/**
	 * The bundle base name equals the fully qualified class name, so the properties file sits
	 * beside this class in the same package.
	 */
	private static final String BUNDLE_NAME = Messages.class.getName();
	
	public static String SECURE_RECORDER_PAGE_TITLE;
	
	public static String SECURE_RECORDER_PAGE_DESCR;

	public static String SECURE_TOGGLE;

	public static String PROXY_PAGE_SECURITY;
	
	public static String RPT_CERTIFICATE_SENTENCE;
	
	public static String TITLE_DIALOG_COPYING;
	
	public static String MESSAGE_WARNING_COPYING;

	public static String MESSAGE_ERROR_COPYING;

	public static String TITLE;

	public static String DESCRIPTION_RECORDER_SETTINGS_PAGE;

	public static String DESCRIPTION_IE_VISTA_UAC_WARNING_PAGE;

	public static String DESCRIPTION_PRIVACY_WARNING_PAGE;

	public static String EXCEPTION_DO_FINISH;

	public static String CHOOSE_CLIENT_KIND;

	public static String CLIENT_KIND_EXTERNAL_APPLICATION;

	public static String CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION;

	public static String EXTERNAL_APPLICATION_GROUP;

	public static String PROGRAM_LOCATION;

	public static String BROWSE;

	public static String PROGRAM_BROWSER_MESSAGE;

	public static String WORKING_DIRECTORY;

	public static String WD_BROWSER_MESSAGE;

	public static String PROGRAM_ARGUMENTS;

	public static String USE_CONSOLE;

	public static String EXTERNAL_APPLICATION_RECORDING_NOT_SUPPORTED;

	public static String WINDOWS_REGISTRY_NOT_UPDATED;

	public static String JAVA_CLIENT_RECORDING_NOT_SUPPORTED;

	public static String NO_SELECTED_LAUNCH_CONFIGURATION;

	public static String EMPTY_PROGRAM;

	public static String INVALID_PROGRAM;

	public static String INVALID_WORKING_DIRECTORY;

	public static String RPS_HIDE_WARNING;

	public static String RPS_WARNING_MSG;

	public static String RPV_HIDE_VISTA_WARNING;

	public static String RPV_WARNING_MSG;


	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
