package com.ibm.rational.test.lt.kernel.action;

/**
 * Exception raised for an Action in an illegal state.
 *
 */
public class ActionException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	public ActionException(String msg) {
		super(msg);
	}
	
	public ActionException() {
		// Passes an empty message instead of null, so getMessage returns "" not null.
		super(""); //$NON-NLS-1$
	}
	
}
