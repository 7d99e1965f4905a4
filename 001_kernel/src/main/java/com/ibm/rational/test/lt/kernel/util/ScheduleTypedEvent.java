/*
 * A TypedEvent that reports scheduleTypedEvent as its XML root name.
 */
package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class ScheduleTypedEvent extends TypedEvent {
	
	protected String getXMLRoot() {
		return "scheduleTypedEvent";
	}
	
}
