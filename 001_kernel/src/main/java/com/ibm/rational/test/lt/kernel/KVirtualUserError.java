package com.ibm.rational.test.lt.kernel;

/**
 * Any error that might eventually cause an exception to occur on
 * return from a Virtual User's state Task.
 * Similar in concept to RuntimeException.
 * 
 */
public class KVirtualUserError extends KError {

	/**
	 * As an Error, it passes through code that only catches Exception on its way out of a user's
	 * task.
	 */
	public KVirtualUserError() {
		super();
	}

	public KVirtualUserError(String message) {
		super(message);
	}

	public KVirtualUserError(String message, Throwable cause) {
		super(message, cause);
	}

}
