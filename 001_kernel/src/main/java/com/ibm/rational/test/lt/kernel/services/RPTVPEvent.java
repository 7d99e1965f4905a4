/*
 * Base for verification-point events. Each constructor sets severity 0 and disables the stack
 * trace. A VerdictEvent can be attached and later read back.
 */
package com.ibm.rational.test.lt.kernel.services;

import org.eclipse.hyades.test.common.event.VerdictEvent;

public abstract class RPTVPEvent extends RPTEvent {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setVerdictEvent is called.
	 */
	private VerdictEvent verdictEvent;

	public RPTVPEvent() {
		super();
		init();
	}

	public RPTVPEvent(String msg) {
		super(msg);
		init();
	}

	public RPTVPEvent(Throwable cause) {
		super(cause);
		init();
	}

	public RPTVPEvent(String msg, Throwable cause) {
		super(msg, cause);
		init();
	}

	private void init() {
		setSeverity(0);
		setShowStackTrace(false);
	}

	public void setVerdictEvent(VerdictEvent verdict) {
		this.verdictEvent = verdict;
	}

	public VerdictEvent getVerdictEvent() {
		return verdictEvent;
	}
	
}
