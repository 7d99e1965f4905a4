package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A test that a device is to play back: its uid, name, its application's and its first steps. */
public class DeviceTestScript {

	public String uid;
	public String name;
	public String app_uid;
	public DeviceTestSteps steps;
}
