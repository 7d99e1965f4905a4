package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A step that writes a message into the test log. */
public class UiLogMessage extends DeviceTestStep {
	public String message;
}
