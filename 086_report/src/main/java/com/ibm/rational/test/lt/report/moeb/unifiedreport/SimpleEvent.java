package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * One step of a test's iteration in the unified report: its verdict status, its state and its
 * times.
 */
public class SimpleEvent {

	private String eventUid;
	/** The test child that the step (or iteration) belongs to. */
	private String testUId;
	private String status;
	private String description;
	private AdditionalDetails additionalDetails;
	private String eventState;
	private long startTimestamp;
	private long endTimestamp;
	private long executionTime;
	/** The call script that this step runs, with its iterations; null for other steps. */
	private CallScriptEvent containerEvent;

	public String getEventUid() {
		return eventUid;
	}

	public void setEventUid(String eventUid) {
		this.eventUid = eventUid;
	}

	public String getTestUId() {
		return testUId;
	}

	public void setTestUId(String testUId) {
		this.testUId = testUId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEventState() {
		return eventState;
	}

	public void setEventState(String eventState) {
		this.eventState = eventState;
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

	public long getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(long executionTime) {
		this.executionTime = executionTime;
	}

	public CallScriptEvent getContainerEvent() {
		return containerEvent;
	}

	public void setContainerEvent(CallScriptEvent containerEvent) {
		this.containerEvent = containerEvent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AdditionalDetails getAdditionalDetails() {
		return additionalDetails;
	}

	public void setAdditionalDetails(AdditionalDetails additionalDetails) {
		this.additionalDetails = additionalDetails;
	}
}
