// Stand-in for the Hyades/TPTP test execution event (org.eclipse.hyades.test.common.event): an event
// that a running test reports.
package org.eclipse.hyades.test.common.event;

public class ExecutionEvent {
	private String eventType;

	public String getEventType() { return eventType; }
	public void setEventType(String eventType) { this.eventType = eventType; }
}
