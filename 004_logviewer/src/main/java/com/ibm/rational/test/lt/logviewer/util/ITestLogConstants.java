/*
 * Holds the exact strings that test log events and results carry; TestLogUtil compares them
 * against event types and result types when it walks a log.
 */
package com.ibm.rational.test.lt.logviewer.util;

public interface ITestLogConstants {
	
	/*
	 * test log event types
	 */
	public static final String scheduleStart = "com.ibm.rational.test.lt.scheduleStart";
	/**
	 * The value is compared with equals, so it must match the logged event type character for
	 * character, or TestLogUtil will not find the user group.
	 */
	public static final String userGroupStart = "com.ibm.rational.test.lt.usrGroupStart";
	public static final String userStart = "com.ibm.rational.test.lt.userStart";
	public static final String compoundTestStart = "com.ibm.rational.test.lt.compoundTestStart"; //$NON-NLS-1$
	public static final String testStart = "com.ibm.rational.test.lt.testStart"; //$NON-NLS-1$
	public static final String loopIterationStart = "com.ibm.rational.test.lt.loopIterationStart"; //$NON-NLS-1$
	
	/*
	 * test log result types
	 */
	public static final String testType = "com.ibm.rational.test.lt.lttest";
	public static final String compoundTestType = "com.ibm.rational.test.common.schedule.ScenarioTestsuite";

}
