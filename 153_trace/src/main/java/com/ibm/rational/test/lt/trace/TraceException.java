package com.ibm.rational.test.lt.trace;

/**
 * This exception represents an error occurred by the trace facility.
 */
public class TraceException extends Exception {
	/**
	 * This is a checked exception, because it extends Exception, so any method that throws it must
	 * declare it.
	 */
	public TraceException() {
		super();
	}

	public TraceException(String message, Throwable cause) {
		super(message, cause);
	}

	public TraceException(String message) {
		super(message);
	}

	public TraceException(Throwable cause) {
		super(cause);
	}

	
}
