package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** An expression that a verification point checks. */
public class DeviceExpression {
	public String type;
}
