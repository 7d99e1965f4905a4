package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A step that a device plays back. */
public class DeviceTestStep {

	public String uid;
	public String description;
	public String application_uid;
	/** The application's name, which the step's description may hold. */
	public String application_name;
	/** Seconds that the step may wait for its object; the test's own unless overridden (to_overriden). */
	public int timeout;
	public boolean to_overriden;
	/** The answer that stands in for an activity that the step starts; null: none. */
	public DeviceStub stub;
	/** The step's parameters whose value a variable gives. */
	public DeviceParameter[] substitutionParameters;
}
