package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A verification point that checks an expression rather than an object. */
public class DeviceVPStep extends DeviceTestStep {
	public DeviceExpression vpExpression;
}
