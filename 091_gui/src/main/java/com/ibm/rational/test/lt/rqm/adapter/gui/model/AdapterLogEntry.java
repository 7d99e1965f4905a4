package com.ibm.rational.test.lt.rqm.adapter.gui.model;

/**
 * One message of the adapter's log as the adapter view lists it: its text, severity (69 error,
 * 49 warning, 19 information) and time.
 */
public class AdapterLogEntry {
	private final String message;
	private final int severity;
	private final long timeStamp;

	public AdapterLogEntry(String message, int severity, long timeStamp) {
		this.message = message;
		this.severity = severity;
		this.timeStamp = timeStamp;
	}

	public String getMessage() {
		return message;
	}

	public int getSeverity() {
		return severity;
	}

	public long getTimeStamp() {
		return timeStamp;
	}
}
