/*
 * Holds localized strings for this package. The static block has Eclipse NLS fill each public
 * static String field by name from the properties bundle whose base name is this class's fully
 * qualified name, so a field must keep the same name as its key in that bundle.
 */
package com.ibm.rational.test.lt.services.server.moeb.playback.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	public static String TEST;
	public static String _TEST_DETAILS;
	public static String APPLICATION;
	public static String _NO_APPLICATION_SET;
	public static String _APPLICATION_DETAILS;
	public static String _UNSPECIFIED;
	public static String LOCATION;
	
	public static String ERRORS;
	public static String WARNINGS;
	
	public static String TEST_HAS_ERRORS;
	
	public static String SUBSTITUTION_WARNING;
	public static String ERROR_HANDLING_WARNING;
	public static String VAR_ASSIGNMENT_WARNING;
	public static String SEVERAL_APPS_WARNING;
	public static String SUMMARY_ONE_WARNING;
	public static String SUMMARY_SEVERAL_WARNINGS;
	
	public static String ERROR_BrowseNewTest;
	public static String ERROR_BrowseTest;

	static {
		// initializes resource bundle
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}
}
