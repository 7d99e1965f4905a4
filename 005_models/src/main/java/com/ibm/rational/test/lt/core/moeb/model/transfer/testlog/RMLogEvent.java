package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** The resource monitoring values that a device measured while it played (rmLogEvents.json of its upload). */
public class RMLogEvent {
	public String device_uid;
	public long timestamp;
	public RMLogEntry[] entries;
}
