package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A verification point on an object: the expression that its properties must meet. */
public class DeviceVPUIObject extends DeviceTestStep {
	public DeviceUIObject object;
	public DeviceExpression vpExpression;
	/** Checks again until the step's timeout when the first check fails. */
	public boolean retry;
}
