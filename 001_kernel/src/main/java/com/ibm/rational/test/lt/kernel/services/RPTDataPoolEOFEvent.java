package com.ibm.rational.test.lt.kernel.services;

/**
 * Raised when a data pool has no more rows to give.
 */
public class RPTDataPoolEOFEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

	public RPTDataPoolEOFEvent() {
		super(""); //$NON-NLS-1$
		init();
	}

	public RPTDataPoolEOFEvent(String message) {
		super(message);
		init();
	}

	private void init() {
		setSeverity(2);
		setShowStackTrace(false);
	}
}
