// Stand-in for the integration server's communication library: an iteration or a timed section
// of a test started or ended, when, and (at its end) its status.
package com.zaldarex.comms.catalog;

public class TimingEvent extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;

	public enum EventType { ITERATION_STARTED, ITERATION_ENDED, TIMED_SECTION_ENTERED, TIMED_SECTION_EXITED }

	public enum Status { PASSED, FAILED, TIMEOUT }

	private final EventType eventType;
	private final String name;
	private final long timestamp;
	private final Status status;

	public TimingEvent(String correlationId, EventType eventType, String name, long timestamp, Status status) {
		super(correlationId);
		this.eventType = eventType;
		this.name = name;
		this.timestamp = timestamp;
		this.status = status;
	}

	public EventType getEventType() { return eventType; }
	/** The test's name for an iteration, the section's name for a timed section. */
	public String getName() { return name; }
	public long getTimestamp() { return timestamp; }
	public Status getStatus() { return status; }
}
