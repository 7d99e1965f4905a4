package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** The next steps of a test that a device plays back, the variables and the test's timeout (seconds). */
public class DeviceTestSteps {
	/** The test whose steps these are (set by the workbench); null when the steps come alone. */
	public String testUid;

	public DeviceTestStep[] steps;
	public DeviceVariable[] variables;
	public int timeout;
}
