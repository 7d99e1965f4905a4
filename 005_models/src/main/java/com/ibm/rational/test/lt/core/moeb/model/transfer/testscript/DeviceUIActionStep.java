package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A step on an object of the user interface. */
public class DeviceUIActionStep extends DeviceTestStep {

	public DeviceUIObject object;
	public DeviceAction action;
	/** The step acts on a web page rather than a device's application. */
	public boolean isWeb;
}
