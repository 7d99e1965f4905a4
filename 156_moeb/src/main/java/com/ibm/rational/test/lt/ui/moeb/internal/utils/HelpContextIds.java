/*
 * Holds the string identifiers for the plug-in's UI help contexts, grouped by editor, wizard page,
 * dialog, preference page and view. Each is a plain public constant with the same package-style
 * prefix.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

/**
 * Every field is a compile-time constant String, so Java inlines the values into the classes that
 * use them; after a value changes, those classes must be recompiled.
 */
public class HelpContextIds {
	// Option view se configuration
	public final static String TEST_OPTIONS = "com.ibm.rational.test.lt.ui.moeb.mwto0010";
	
	// Device editor se configuration
	public final static String	DEVICE_EDITOR = "com.ibm.rational.test.lt.ui.moeb.mwed0010";	
	/**
	 * The device identifiers follow the editor with the same prefix, stepping the last digits by
	 * ten for the no-selection, multiple-selection and properties cases.
	 */
	public final static String	NO_DEVICE_SELECTED = "com.ibm.rational.test.lt.ui.moeb.mwed0020";	
	public final static String	MANY_DEVICE_SELECTED = "com.ibm.rational.test.lt.ui.moeb.mwed0030";	
	public final static String	DEVICE_PROPERTIES = "com.ibm.rational.test.lt.ui.moeb.mwed0040";	
	
	// Application editor se configuration
	public final static String	APPLICATION_EDITOR = "com.ibm.rational.test.lt.ui.moeb.mwed0110";	
	/**
	 * The application group repeats the device group's four-part pattern with a different leading
	 * digit.
	 */
	public final static String	NO_APPLICATION_SELECTED = "com.ibm.rational.test.lt.ui.moeb.mwed0120";	
	public final static String	MANY_APPLICATION_SELECTED = "com.ibm.rational.test.lt.ui.moeb.mwed0130";	
	public final static String	APPLICATION_PROPERTIES = "com.ibm.rational.test.lt.ui.moeb.mwed0140";	
		
	// Gesture editor se configuration
	public final static String	GESTURE_EDITOR = "com.ibm.rational.test.lt.ui.moeb.mwed0210";	
	/**
	 * The gesture group repeats the same four-part pattern again.
	 */
	public final static String	NO_GESTURE_SELECTED = "com.ibm.rational.test.lt.ui.moeb.mwed0220";	
	public final static String	MANY_GESTURE_SELECTED = "com.ibm.rational.test.lt.ui.moeb.mwed0230";	
	public final static String	GESTURE_PROPERTIES = "com.ibm.rational.test.lt.ui.moeb.mwed0240";	
	
	// RegEx assistant
	public final static String REGEX_ASSISTANT = "com.ibm.rational.test.lt.ui.moeb.mwed0260";
		
	// wizards pages se configuration
	public final static String	DEVICE_SERVER_ADDRESS_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0010";
	public final static String	WHERE_TO_GET_APPLICATION_PACKAGE_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0020";
	public final static String	ADD_APPLICATION_FROM_DEVICE_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0030";
	public final static String	ADD_APPLICATION_FROM_WORKSPACE_DLG_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0040";
	/**
	 * This identifier uses 0041, placing it between 0040 and 0050 without shifting the later
	 * wizard-page values.
	 */
	public final static String	ADD_MANAGED_APPLICATION_FROM_WORKSPACE_DLG_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0041";
	public final static String	SAVE_AS_GESTURE_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0050";
	public final static String	APPLICATION_LOCATION_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0060";
	public final static String	CHOOSE_APPLICATION_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0070";
    public final static String  CONVERT_TO_LOCALIZED_STRINGS_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0080";
    public final static String  MERGE_WEBUI_APPLICATIONS_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0090";
    public final static String  RUN_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0100";	
    public final static String  WHERE_TO_GET_WEB_APPLICATION_PACKAGE_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0110";
    public final static String  SPLIT_STEPS_USER_INPUT_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0120";
    public final static String  EDIT_DEVICE_PROPERTIES_WIZARD_PAGE = "com.ibm.rational.test.lt.ui.moeb.mwwp0130";
    
	// Dialogs se configuration
	public final static String	CHOOSE_APPLICATION_DIALOG = "com.ibm.rational.test.lt.ui.moeb.mwdg0010";		
	/**
	 * The dialog identifiers continue the ten-step numbering under a separate segment of the
	 * string.
	 */
	public final static String	INSERT_VALUE_IN_ARRAY_DIALOG = "com.ibm.rational.test.lt.ui.moeb.mwdg0020";		
	public final static String	RESIZE_ARRAY_DIALOG = "com.ibm.rational.test.lt.ui.moeb.mwdg0030";			
	public final static String	CHOOSE_GESTURE_FILE_DIALOG = "com.ibm.rational.test.lt.ui.moeb.mwdg0040";			
	public final static String	CHOOSE_GPX_FILE_DIALOG = "com.ibm.rational.test.lt.ui.moeb.mwdg0050";			
	public final static String	INSTALL_APP_ON_DEVICE_DIALOG = "com.ibm.rational.test.lt.ui.moeb.mwdg0060";				
    public final static String  USER_CERTIFICATE_DIALOG = "com.ibm.rational.test.lt.ui.moeb.mwdg0070";

	// Preferences pages se configuration
	public final static String	BUILDCHAIN_PREFS = "com.ibm.rational.test.lt.ui.moeb.mwpr0010";
	/**
	 * The preference-page identifiers have their own segment and restart at 0010.
	 */
	public final static String	EDITORS_PREFS = "com.ibm.rational.test.lt.ui.moeb.mwpr0020";	
    public final static String GENERAL_SETTINGS_PREFS = "com.ibm.rational.test.lt.ui.moeb.mwpr0030";
				
	// MDV se configuration
	public final static String	MDV_SCREENS = "com.ibm.rational.test.lt.ui.moeb.mwwd0000";
	public final static String	MDV_ELEMENTS = "com.ibm.rational.test.lt.ui.moeb.mwwd0010";
	public final static String	MDV_PROPERTIES = "com.ibm.rational.test.lt.ui.moeb.mwwd0020";
}
