package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** Where to look for an object: the locator expression, as recorded. */
public class DeviceLocator {
	public String expression;

	@Override
	public String toString() {
		return expression;
	}
}
