package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A step that reads a property of an object into a variable of the test. */
public class DeviceSetVarStep extends DeviceTestStep {
	public DeviceUIObject object;
	public String propertyId;
	public String variableKey;
}
