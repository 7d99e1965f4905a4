package com.ibm.rational.test.lt.kernel.services;

/**
 * Ends the current iteration of the target loop; the loop goes on with its next iteration.
 */
public class RPTContinueLoopEvent extends RPTLoopEvent {
	private static final long serialVersionUID = 1L;

	public RPTContinueLoopEvent() {
		init();
	}

	public RPTContinueLoopEvent(String message) {
		super(message);
		init();
	}

	public RPTContinueLoopEvent(String message, String loopName) {
		super(message, loopName);
		init();
	}

	private void init() {
		setLogText(actionText("RPT_EVT_CONTINUE_LOOP")); //$NON-NLS-1$
	}
}
