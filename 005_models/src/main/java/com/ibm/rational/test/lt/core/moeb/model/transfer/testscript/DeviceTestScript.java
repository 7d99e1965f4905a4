package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A test that a device is to play back. */
public class DeviceTestScript {
}
