package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/**
 * A value that a device's resource monitoring measured: its resource (0 CPU, 1 physical memory,
 * 2 virtual memory, 3 battery, 4 network transmitted, 5 network received), of the application or of
 * the device, and when.
 */
public class RMLogEntry {
	public int key;
	public String value;
	public long timeStamp;
	public boolean isAppLevel;
}
