/*
 * Supplies localized message strings for the wizards. The static initializer has NLS fill each
 * public static String field from the bundle entry whose key equals the field name, before any
 * caller can read them.
 */
package com.ibm.rational.testrealtime.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class WSNTSMSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.ui.wizards.WSNTSMSG"; //$NON-NLS-1$
	
	/**
	 * Renaming a field here also requires renaming its key in the bundle, or NLS cannot match
	 * them.
	 */
	public static String ADD;
	public static String CLEAR_REPORT;
    public static String DELETE;
	public static String ERR_DELETE_REPORT_FILES;
	public static String ERR_DELETE_RESOURCE;
	public static String ERR_FIND_RESULT_FOLDER;
	public static String Q_DELETE_FILES;
	public static String ERROR;
	public static String NOCONFIGURATION_ACTIVATED;

	/**
	 * Don't instanciate this class
	 * 
	 */
	private WSNTSMSG() {
	}

	static {
		// initialize resources
		NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
	}
}
