/*
 * An event raised to stop the schedule, with an optional message and cause; each constructor ends
 * in init, so every instance carries the same log text built by actionText from one key.
 */
package com.ibm.rational.test.lt.kernel.services;

/**
 * Ends the whole schedule: every virtual user stops.
 */
public class RPTStopScheduleEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	public RPTStopScheduleEvent() {
		super(""); //$NON-NLS-1$
		init();
	}

	public RPTStopScheduleEvent(String message) {
		super(message);
		init();
	}

	public RPTStopScheduleEvent(Throwable t) {
		super(t);
		init();
	}

	public RPTStopScheduleEvent(String message, Throwable t) {
		super(message, t);
		init();
	}

	private void init() {
		setLogText(actionText("RPT_EVT_EXIT_SCHEDULE")); //$NON-NLS-1$
	}
}
