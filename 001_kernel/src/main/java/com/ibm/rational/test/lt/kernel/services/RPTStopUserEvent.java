/*
 * Carries a request to stop a user, with log text made from two localized strings. Unlike the
 * transaction variant, init does not touch severity or the stack-trace flag.
 */
package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

public class RPTStopUserEvent extends RPTEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes an empty message rather than calling a no-argument superclass constructor.
	 */
	public RPTStopUserEvent() {
		super("");	//$NON-NLS-1$
		init();
	}

	public RPTStopUserEvent(String message) {
		super(message);
		init();
	}

	public RPTStopUserEvent(Throwable cause) {
		super(cause);
		init();
	}

	public RPTStopUserEvent(String message, Throwable cause) {
		super(message, cause);
        init();
	}

	static final String myCondition = KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPT_EVT_EXIT_USER"); //$NON-NLS-1$
	private void init() {
		setLogText(myCondition + " "  //$NON-NLS-1$
				+ KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPT_EVT_ACTION_TAKEN")); //$NON-NLS-1$
	}
}
