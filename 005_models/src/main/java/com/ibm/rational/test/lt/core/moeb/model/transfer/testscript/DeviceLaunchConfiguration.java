package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** The tests that a device is to play back. */
public class DeviceLaunchConfiguration {
}
