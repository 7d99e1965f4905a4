/*
 * Holds localized execution messages as static strings that Eclipse NLS fills from a properties
 * bundle when the class loads.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * Base name of the properties file that NLS loads.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.webgui.dft.execution"; //$NON-NLS-1$
	/**
	 * NLS sets each public static String field from the bundle key with the same name.
	 */
	public static String MISSING_TEST_FOLDER_PROJECT_ERR;
	public static String LOCATIONS_NOTFOUND_ERR;
	public static String LOOKING_FOR_LOCATIONS;
	public static String LOCATION_CREATED_MSG;
	public static String PLAYBACK_EXIT_ERR;
	public static String UNKNOWN_HOST_ERR;
	
	public static String SCHEDULE_CREATION;


	public static String AFT_DISTRIBUTED_FILE_MSG;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that the class is only used through its static fields.
	 */
	private Messages() {
	}
}
