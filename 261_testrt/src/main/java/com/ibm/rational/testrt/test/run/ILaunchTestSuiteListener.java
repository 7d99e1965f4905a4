package com.ibm.rational.testrt.test.run;

/**
 * Receives start and termination notifications for a test suite launch.
 */
public interface ILaunchTestSuiteListener {

	/**
	 * Notification sent on launch 
	 * @param launch test suite launch
	 */
	void started(LaunchTestSuite launch);

	/**
	 * Notification sent on launch termination.
	 * @param launch test suite launch
	 */
	void terminated(LaunchTestSuite launch);

}
