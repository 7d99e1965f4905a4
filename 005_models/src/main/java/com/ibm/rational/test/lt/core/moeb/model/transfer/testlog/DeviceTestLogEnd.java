package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** The end of a device's playback. */
public class DeviceTestLogEnd extends DeviceTestLog {
}
