package com.ibm.rational.test.lt.core.moeb.model.transfer.injector;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;

/** Why a test injector found no device to run a test on: the messages for the user and the verdict that the report takes. */
public class DeviceSelectionIssue {
	public String deviceUid;
	public String applicationUid;
	public String testUid;
	public String userMessages;
	public TestLogStatus status;
	public long timestamp;
}
