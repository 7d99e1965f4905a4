/*
 * Unchecked runtime exception with an optional message and cause, both handed to RuntimeException,
 * so callers need not declare it.
 */
package com.ibm.rational.test.lt.kernel.services;

public class OutOfScopeException extends RuntimeException {

	/**
	 * Leaves both message and cause null.
	 */
	public OutOfScopeException() {
	}

	public OutOfScopeException(String message) {
		super(message);
	}

	public OutOfScopeException(String message, Throwable cause) {
		super(message, cause);
	}

	public OutOfScopeException(Throwable cause) {
		super(cause);
	}
}
