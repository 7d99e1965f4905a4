package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

/** A test that a step of an iteration calls, with the iterations that it ran. */
public class CallScriptEvent extends SimpleEvent {

	private List<IterationEvent> event;

	public List<IterationEvent> getEvent() {
		return event;
	}

	public void setEvent(List<IterationEvent> event) {
		this.event = event;
	}
}
