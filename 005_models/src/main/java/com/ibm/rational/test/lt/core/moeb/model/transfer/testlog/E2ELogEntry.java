package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** A network exchange that the device saw during a step (end-to-end data): its address, times and status. */
public class E2ELogEntry {

	public String url;
	public long startTime;
	public long endTime;
	public int status;
}
