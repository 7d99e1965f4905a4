package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One event object in the report JSON. Each field, getter and setter must keep the same key in its
 * annotation, or the value is split across two JSON properties.
 */
public class TestEvents {

	@JsonProperty("testUId")
	private String testUId;

	@JsonProperty("eventUid")
	private String eventUid;

	@JsonProperty("description")
	private String description;

	@JsonProperty("eventType")
	private String eventType;

	@JsonProperty("status")
	private String status;

	/**
	 * Primitive long, so a JSON without this key leaves 0 rather than null.
	 */
	@JsonProperty("startTimestamp")
	private long startTimestamp;

	@JsonProperty("endTimestamp")
	private long endTimestamp;

	/**
	 * Taken as given; nothing here checks it against endTimestamp minus startTimestamp.
	 */
	@JsonProperty("executionTime")
	private long executionTime;

	@JsonProperty("snapshot")
	private String snapshot;


	@JsonProperty("snapshot")
	public String getSnapshot() {
		return snapshot;
	}

	/**
	 * The only setter here callable outside the package; the others are package-private and
	 * reached by Jackson through their annotations.
	 */
	@JsonProperty("snapshot")
	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}

	/**
	 * Still maps the "additionalDetails" key though declared below the snapshot accessors; null
	 * when that key is absent.
	 */
	@JsonProperty("additionalDetails")
	private AdditionalDetails[] additionalDetails;

	/**
	 * Unique id of the test the event belongs to
	 * 
	 * @return The testUId
	 */

	@JsonProperty("testUId")
	public String getTestUId() {
		return testUId;
	}

	/**
	 * 
	 * 
	 * @param testUId
	 *            The testUId
	 */

	@JsonProperty("testUId")
	void setTestUId(String testUId) {
		this.testUId = testUId;
	}

	/**
	 * Unique id of the event
	 * 
	 * @return The eventUid
	 */

	@JsonProperty("eventUid")
	public String getEventUid() {
		return eventUid;
	}

	/**
	 * 
	 * 
	 * @param eventUid
	 *            The eventUid
	 */

	@JsonProperty("eventUid")
	void setEventUid(String eventUid) {
		this.eventUid = eventUid;
	}

	/**
	 * Event specific description
	 * 
	 * @return The description
	 */

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	/**
	 * Event specific description
	 * 
	 * @param description
	 *            The description
	 */

	@JsonProperty("description")
	void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Event type
	 * 
	 * @return The eventType
	 */

	@JsonProperty("eventType")
	public String getEventType() {
		return eventType;
	}

	/**
	 * 
	 * 
	 * @param eventType
	 *            The eventType
	 */

	@JsonProperty("eventType")
	void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * Response status
	 * 
	 * @return The status
	 */

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	/**
	 * 
	 * 
	 * @param status
	 *            The status
	 */

	@JsonProperty("status")
	void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Start TimeStamp for event
	 * 
	 * @return The startTimestamp
	 */

	@JsonProperty("startTimestamp")
	public long getStartTimestamp() {
		return startTimestamp;
	}

	/**
	 * 
	 * 
	 * @param startTimestamp
	 *            The startTimestamp
	 */

	@JsonProperty("startTimestamp")
	void setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	/**
	 * End Timestamp for event
	 * 
	 * @return The endTimestamp
	 */

	@JsonProperty("endTimestamp")
	public long getEndTimestamp() {
		return endTimestamp;
	}

	/**
	 * 
	 * 
	 * @param endTimestamp
	 *            The endTimestamp
	 */

	@JsonProperty("endTimestamp")
	void setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	/**
	 * Event particular execution time
	 * 
	 * @return The executionTime
	 */

	@JsonProperty("executionTime")
	public long getExecutionTime() {
		return executionTime;
	}

	/**
	 * 
	 * 
	 * @param executionTime
	 *            The executionTime
	 */

	@JsonProperty("executionTime")
	void setExecutionTime(long executionTime) {
		this.executionTime = executionTime;
	}

	/**
	 * ec specific additional details
	 * 
	 * @return The additionalDetails
	 */

	@JsonProperty("additionalDetails")
	public AdditionalDetails[] getAdditionalDetails() {
		// Returns the held array itself, so changes to its elements show in this event.
		return additionalDetails;
	}

	/**
	 * 
	 * 
	 * @param additionalDetails
	 *            The additionalDetails
	 */

	@JsonProperty("additionalDetails")
	void setAdditionalDetails(AdditionalDetails[] additionalDetails) {
		this.additionalDetails = additionalDetails;
	}

	

}
