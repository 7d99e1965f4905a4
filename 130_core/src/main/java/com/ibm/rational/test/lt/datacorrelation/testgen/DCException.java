package com.ibm.rational.test.lt.datacorrelation.testgen;

/**
 * A data correlation that can't be made (a substitution, a harvest, a regular expression that
 * doesn't find its value).
 */
public class DCException extends Exception {

	private static final long serialVersionUID = 1L;

	public DCException(String message) {
		super(message);
	}

	public DCException(Throwable cause) {
		super(cause.getLocalizedMessage(), cause);
	}
}
