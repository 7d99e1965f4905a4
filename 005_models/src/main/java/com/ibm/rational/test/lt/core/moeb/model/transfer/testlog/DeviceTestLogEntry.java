package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** A message of a step's log: its key (in the messages of the log) and its arguments. */
public class DeviceTestLogEntry {

	public String key;
	public String[] args;

	public DeviceTestLogEntry() {
	}

	public DeviceTestLogEntry(String key, String... args) {
		this.key = key;
		this.args = args;
	}
}
