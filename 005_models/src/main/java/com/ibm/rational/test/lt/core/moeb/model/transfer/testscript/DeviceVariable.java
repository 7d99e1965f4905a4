package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A variable of a test and its value, as the device gets it and gives it back. */
public class DeviceVariable {

	public String key;
	public String value;
}
