package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/**
 * The result that stands in for an activity that a step starts (an intent of the action, type,
 * scheme and categories), as the activity would give it back.
 */
public class DeviceStub extends DeviceTestStep {

	public int resultCode;
	public String action;
	public String type;
	public String scheme;
	public String[] categories;
}
