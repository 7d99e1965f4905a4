// Stand-in for the Hyades/TPTP java.util.logging record that carries a Common Base Event: its
// message is the event's message.
package org.eclipse.hyades.logging.java;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;

public class CommonBaseEventLogRecord extends LogRecord {
	private static final long serialVersionUID = 1L;
	private final CommonBaseEvent commonBaseEvent;

	public CommonBaseEventLogRecord(CommonBaseEvent event) {
		super(Level.INFO, event.getMsg());
		commonBaseEvent = event;
		setMillis(event.getCreationTimeAsLong());
	}

	public CommonBaseEvent getCommonBaseEvent() { return commonBaseEvent; }
}
