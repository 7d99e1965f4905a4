package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** The next steps of a test that a device plays back. */
public class DeviceTestSteps {
}
