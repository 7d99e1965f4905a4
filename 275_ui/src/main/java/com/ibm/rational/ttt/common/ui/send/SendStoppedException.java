/*
 * Signals a stopped or interrupted send. getCause returns the throwable given to the constructor,
 * which may be null.
 */
package com.ibm.rational.ttt.common.ui.send;

public class SendStoppedException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private Throwable cause;
	
	public SendStoppedException(Throwable cause) {
		this.cause = cause;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}

}
