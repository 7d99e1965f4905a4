package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A step on the device itself: starting the application, a hardware key, the orientation. */
public class DeviceHWActionStep extends DeviceTestStep {

	public DeviceAction action;
}
