package com.ibm.rational.test.lt.core.moeb.model.transfer.report;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;

/**
 * A block of a mobile report's log: the results that one device logged for one test and
 * application, with the block's worst status, or the reason why the test could not run there.
 */
public class ReportEvents {

	public String deviceUid;
	public String testUid;
	public String testUUID;
	public String testName;
	public String applicationUid;
	public String reason;
	public TestLogStatus localTestStatus;
	public DeviceTestLogEvents[] events;
	/** When the test could not run on the device (a block without events). */
	public long timestamp;
}
