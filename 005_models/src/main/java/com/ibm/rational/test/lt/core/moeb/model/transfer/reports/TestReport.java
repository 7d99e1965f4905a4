package com.ibm.rational.test.lt.core.moeb.model.transfer.reports;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;

/** A report of a test's run: where it is, the device that ran it, when, and its verdict. */
public class TestReport {

	public String path;
	public String test_uid;
	/** When the test was last modified. */
	public long test_date;
	/** When the run started. */
	public long report_date;
	public String deviceName;
	public TestLogStatus status;
}
