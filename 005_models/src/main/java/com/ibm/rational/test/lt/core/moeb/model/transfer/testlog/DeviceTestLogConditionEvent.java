package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** The result of a step's condition: the blocks of one condition's results make one block of the report. */
public class DeviceTestLogConditionEvent extends DeviceTestLogEvent {
}
