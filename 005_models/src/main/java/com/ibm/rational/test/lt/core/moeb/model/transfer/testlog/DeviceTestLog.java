package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** What a device logs as it plays a test back. */
public class DeviceTestLog {
}
