/*
 * A plain bean of five properties whose getters return what the setters stored. As an
 * AdditionalDetailsValue, it can be used wherever the code expects such a detail value.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * A think time of a test, as a detail of the step that it preceded: its times, status and message.
 */
public class ThinkTime implements AdditionalDetailsValue {

	private String description;
	/**
	 * Both timestamps are raw longs that start at 0, and nothing checks that end follows start. A
	 * duration read as end minus start means something only when both were set.
	 */
	private long startTimestamp;
	private long endTimestamp;
	/**
	 * Status and verdict message are free strings and stay null until set.
	 */
	private String status;
	private String verdictMessage;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public long getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVerdictMessage() {
		return verdictMessage;
	}

	public void setVerdictMessage(String verdictMessage) {
		this.verdictMessage = verdictMessage;
	}
}
