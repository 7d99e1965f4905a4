// Stand-in for the integration server's communication library: the controlled process opened or
// closed its project.
package com.zaldarex.comms.catalog;

import com.zaldarex.comms.api.Message;

public class ProjectEvent implements Message {
	private static final long serialVersionUID = 1L;

	public enum EventType { PROJECT_OPENED, PROJECT_CLOSED }

	private final EventType eventType;

	public ProjectEvent(EventType eventType) {
		this.eventType = eventType;
	}

	public EventType getEventType() {
		return eventType;
	}
}
