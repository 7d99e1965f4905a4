/*
 * Holds the localized label and message strings for the test-editor label providers. The static
 * initializer has NLS fill each public static field from the resource bundle named after this
 * class, matching keys to field names. A field therefore has its value only once the class is
 * loaded, and renaming a field means renaming its key.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	public static String WARNING_label;
	public static String ERROR_label;
	public static String MISSED_APPLICATION_error;
	public static String NO_APPLICATION_SELECTED;
	public static String LAUNCH_APPLICATION_label;
	public static String SWITCH_TO_APPLICATION_label;
	public static String APPLICATION_STUB_label;
	public static String MISSED_APPLICATION_NAME_msg;
	public static String UNKNOWN_GRAMMAR_ID_error;
	public static String JUST_REMOVED_label;
	public static String IDENTIFIED_BY_label;
	public static String LOCATION_PARAMETER_label;
	public static String PARAMETER_label;
	public static String VERIFIED_EXPRESSION_default_label; 
	public static String JSCUSTOMCODE_label;
	public static String MISSED_JSMETHOD_NAME_msg;
	public static String URL_label;
	public static String PACKG_label;
	public static String ACTIVITY_label;
	public static String BUNDLE_label;
	public static String EXE_label;
	public static String ARGS_label;
	public static String WDIR_label;

	
	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
}
