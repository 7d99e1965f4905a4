/*
 * Launch configuration attribute keys, each prefixed with the common launch id, and their
 * empty-string defaults. DEFAULT_CONFIG_FILE serves as the "not set" marker for the run file name
 * and location in LaunchApplication.getRunFile.
 */
package com.ibm.rational.testrt.test.run;

public class LaunchCommonConstants {

	public static final String COMMON_LAUNCH_ID = "com.ibm.rational.testrt.test.run.LaunchCommon";
	public static final String ATTR_TEST_FILE = COMMON_LAUNCH_ID + ".ATTR_TEST_FILE";
	public static final String DEFAULT_TEST_FILE = "";
	public static final String ATTR_CONFIG_NAME = COMMON_LAUNCH_ID + ".ATTR_CONFIG_NAME";
	public static final String ATTR_USE_DEFAULTS = COMMON_LAUNCH_ID + ".ATTR_USE_DEFAULTS";	
	public static final String ATTR_TESTRUN_FILE = COMMON_LAUNCH_ID + ".ATTR_TESTRUN_FILE";
	public static final String ATTR_OVERRIDE = COMMON_LAUNCH_ID + ".ATTR_OVERRIDE";
	public static final String ATTR_TESTRUN_LOCATION = COMMON_LAUNCH_ID + ".ATTR_TESTRUN_LOCATION";
	public static final String DEFAULT_CONFIG_FILE = "";
}
