package com.ibm.rational.test.lt.kernel.services;

/**
 * Ends the test that raised it; the virtual user goes on with what follows the test.
 */
public class RPTStopTestEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	public RPTStopTestEvent() {
		super(""); //$NON-NLS-1$
		init();
	}

	public RPTStopTestEvent(String message) {
		super(message);
		init();
	}

	public RPTStopTestEvent(Throwable t) {
		super(t);
		init();
	}

	public RPTStopTestEvent(String message, Throwable t) {
		super(message, t);
		init();
	}

	private void init() {
		setLogText(actionText("RPT_EVT_EXIT_TEST")); //$NON-NLS-1$
	}
}
