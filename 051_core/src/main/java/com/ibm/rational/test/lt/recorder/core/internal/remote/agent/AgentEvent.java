package com.ibm.rational.test.lt.recorder.core.internal.remote.agent;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;

import java.io.Serializable;

/**
 * An event sent by a component of the agent (0 for the agent itself).
 */
public class AgentEvent implements Serializable {

	private static final long serialVersionUID = 2130560093466390797L;

	private final int componentId;
	private final Event event;

	public AgentEvent(int componentId, Event event) {
		this.componentId = componentId;
		this.event = event;
	}

	public int getComponentId() {
		return componentId;
	}

	public Event getEvent() {
		return event;
	}

}
