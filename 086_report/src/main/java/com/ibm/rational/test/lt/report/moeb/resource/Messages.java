/*
 * Holds the localized text for the mobile and web test report as public static String fields,
 * which are filled once from a properties bundle when the class is first initialized. Each field
 * is bound by name to the bundle key spelled the same way, so renaming a field without renaming
 * its key, or the reverse, breaks the link. Callers just read the fields; there is no lookup
 * method.
 */
package com.ibm.rational.test.lt.report.moeb.resource;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	static {
		// This runs once, on the first access to any field, so readers always see loaded values.
		// The bundle base name is the fully qualified class name, so NLS looks for
		// Messages.properties and its locale variants in this same package. A field with no
		// matching key gets the NLS "missing message" placeholder text instead of null.
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}

	/**
	 * Fields must stay public, static and non-final, because NLS assigns them reflectively at
	 * initialization. Leading underscores are part of the key name and must appear in the
	 * properties file exactly as written here.
	 */
	public static String _MOBILE_REPORT_TITLE;
	public static String TEST;
	public static String _TEST_DETAILS;
	public static String STATUS;
	public static String RUNNING;
	public static String STOPPED;
	public static String RUN_FROM_DEVICE_NOTICE_1;
	public static String RUN_FROM_DEVICE_NOTICE_2;
	public static String CLICK_TO_GO;
	public static String WARNINGS;
	public static String APPLICATION;
	public static String _APPLICATION_DETAILS;
	public static String _UNSPECIFIED;
	public static String DEVICE;
	public static String _DEVICE_DETAILS;
	public static String _DEVICE_DETAILS_SIMPLE;
	public static String _BROWSER_DETAILS_SIMPLE;
	public static String _WEB_APPLICATION_DETAILS;
	public static String _RESPONSE_TIME;
	public static String CTL_DEVICE_LOST;
	public static String CTL_DEVICE_INTERRUPTED;
	public static String INCLUDED_TEST;
	public static String DURATION;
	public static String _TIME_AFTER_START;
	public static String TOGGLE_IMAGE_SIZE;
	public static String LOADING_IMAGE;
	
	public static String INCONCLUSIVE;
	public static String SUCCESS;
	public static String FAILURE;
	public static String ERROR;
	public static String FATAL;
	
	//Messages related to CTL
	public static String CTL_UNABLE_TO_FIND_AN_OBJECT;
	public static String CTL_UNABLE_TO_FIND_AN_OBJECT_WITH_ID;
	public static String CTL_TOO_MANY_OBJECTS;
	public static String CTL_TOO_MANY_OBJECTS_WITH_LOCATOR;
	public static String CTL_TIMEOUT_FIND;
	
	public static String CTL_TIMEOUT_ACTION;
	
	public static String CTL_VP_RESULT;
	public static String CTL_VP_RESULTS;

	public static String CTL_SET_VARIABLE;	
	
	// verify stubs
	public static String CTL_STUB_OK;
	public static String CTL_STUB_KO;	
	public static String CTL_STUB_FAILURE;
	
	//Messages related to ATL
	public static String ATL_UNEXPECTED_FIRST_STEP;
	public static String ATL_EXCEPTION;
	public static String ATL_UNCAUGHT_EXCEPTION;	
	public static String ATL_ACTION_EXCEPTION;
	public static String ATL_ACTION_NOT_IMPLEMENTED;
	public static String ATL_TEST_STEP_NOT_IMPLEMENTED;
	public static String ATL_VP_NOT_IMPLEMENTED;
	public static String ATL_VP_OPERATOR_NOT_IMPLEMENTED;
	public static String ATL_EXCEPTION_VP_OPERAND;
	public static String ATL_VIEW_NOT_ENABLED;
	public static String ATL_VIEW_NOT_ACCESSIBLE;
	public static String ATL_EXCEPTION_DURING_THINK;
	public static String ATL_NEGATIVE_THINK;
	public static String ATL_MISSING_PARAMETER;
	public static String ATL_MISSING_PARAMETER_VALUE;
	public static String ATL_MISSING_ANY_PARAMETER;
	public static String ATL_NO_ITEM_FOUND;
	public static String ATL_TOO_MANY_ITEM_FOUND;
	public static String ATL_UNKNOWN_VIEW_TYPE;
	public static String ATL_BACK_ERROR;
	public static String ATL_CHILDCLICK_COLLAPSED_GROUP;
	public static String ATL_CHILDCLICK_BAD_GROUP_NUMBER;
	public static String ATL_CHILDCLICK_GROUP_NUMBER_TOO_HIGH;
	public static String ATL_CHILDCLICK_BAD_CHILD_NUMBER;
	public static String ATL_CHILDCLICK_CHILD_NUMBER_TOO_HIGH;
	public static String ATL_MAPVIEW_ZOOM_BAD_LEVEL;
	public static String ATL_GPS_BAD_SETTING;
	public static String ATL_GPS_NOT_FOUND;
	public static String ATL_START_ACTIVITY_ERROR;
	public static String ATL_POSITION_BAD_NUMBER;
	public static String ATL_ITEM_POSITION_TOO_HIGH;
		
	//Messages related to ITL
	public static String ITL_EXAMPLE;
	public static String ITL_NOT_STRING_VALUE_FOR;
	public static String ITL_UNABLE_TO_FIND_PROPERTY_IN_OBJECT;
	/**
	 * The space before the semicolon has no effect, because NLS matches on the field name alone.
	 */
	public static String ITL_VALUE_SHOULD_BE_A_NUMBER ;
	public static String ITL_VALUE_SHOULD_BE_A_STRING ;
	public static String ITL_VALUE_SHOULD_BE_A_DATE ;
	public static String ITL_COMPARISON_EQUALS_NOT_SUPPORTED;
	public static String ITL_COMPARISON_CONTAINS_NOT_SUPPORTED;
	public static String ITL_COMPARISON_GREATER_NOT_SUPPORTED;
	public static String ITL_COMPARISON_GREATER_OR_EQUAL_NOT_SUPPORTED;
	public static String ITL_COMPARISON_LESSER_NOT_SUPPORTED;
	public static String ITL_COMPARISON_LESSER_OR_EQUAL_NOT_SUPPORTED;
	public static String ITL_COMPARISON_ENDS_WITH_NOT_SUPPORTED;
	public static String ITL_COMPARISON_STARTS_WITH_NOT_SUPPORTED;
	public static String ITL_COMPARISON_IN_NOT_SUPPORTED;
	
	/**
	 * Fields are grouped by prefix only for readability. NLS binds each field by name, so the
	 * order here and in the properties file does not matter.
	 */
	public static String WTL_NO_WEB_VIEW_FOUND;
	public static String WTL_JS_DIALOG_MISSING;
}
