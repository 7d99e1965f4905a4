package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** An object of a device's user interface that a test step acts on, as the steps generator finds it. */
public class DeviceUIObject {
}
