package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A verification point's expression of one value: text, a property or reference images. */
public class DeviceSimpleExpression extends DeviceExpression {
	public DeviceParameter parameter;
}
