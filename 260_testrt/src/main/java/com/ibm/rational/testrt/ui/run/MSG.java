/*
 * Holds the localized UI strings of the run package. The static initializer has NLS fill each
 * public static String field from a properties bundle whose base name is this class's fully
 * qualified name.
 */
package com.ibm.rational.testrt.ui.run;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	/**
	 * Because the base name equals the class name, the properties file must sit beside this class
	 * under the same name.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	/**
	 * The private constructor keeps the class as static fields only.
	 */
	private MSG() {
	 // cannot create new objects of this class
	}

	/**
	 * NLS assigns these fields by name, so every field must have a matching key in the bundle.
	 */
	public static String ERROR;
	public static String UNABLE_CREATE_TEST_LAUNCH;
	public static String RTRT_TEST_EXEC;
	public static String UNABLE_TO_FIND;
	public static String TESTSUITE;
	public static String TestSuiteSelectionLabel;
	public static String APPLICATION;
	public static String ApplicationSelectionLabel;
	public static String Configurations;
	public static String UseDefaults;
	public static String Name;
	public static String Location;
	public static String Override;
	public static String SELECT_TEST_LAUNCH;
	public static String SELECT_TEST_LAUNCH_MESSAGE;
	public static String TestItemRunTab_title;
	public static String RTRT_APPLICATION_EXEC;
	public static String NO_LAUNCH_SELECTED;
	public static String LAUNCH_TEST_HARNESS;
	public static String LAUNCH_TEST_CAMPAIGN;
	public static String RTRT_TEST_SUITE_EXEC;
	public static String TESTRT_CONFIG_NOT_FOUND_TITLE;
	public static String TESTRT_CONFIG_NOT_FOUND_MSG;
	static {
	// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
}
