package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;

/** A step's result with the screen's snapshot, named by its path in the results' file. */
public class DeviceTestLogEventWithSnapshot extends DeviceTestLogEvent {

	public String snapshotPath;
	/** The snapshot's image, on the device, until it is stored; not sent. */
	public transient Object userData;

	public DeviceTestLogEventWithSnapshot() {
	}

	public DeviceTestLogEventWithSnapshot(DeviceTestStep step) {
		super(step);
	}

	public DeviceTestLogEventWithSnapshot(DeviceTestStep step, TestLogStatus status, String key, String... args) {
		super(step, status, key, args);
	}

	public void setSnapshotPath(String snapshotPath) {
		this.snapshotPath = snapshotPath;
	}
}
