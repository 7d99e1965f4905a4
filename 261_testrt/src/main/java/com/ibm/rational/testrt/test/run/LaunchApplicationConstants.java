/*
 * Adds the application launch type id to the shared launch constants.
 */
package com.ibm.rational.testrt.test.run;

public class LaunchApplicationConstants extends LaunchCommonConstants {
	
	public static final String APPLICATION_LAUNCH_ID = "com.ibm.rational.testrt.test.core.run.LaunchApplication";

}
