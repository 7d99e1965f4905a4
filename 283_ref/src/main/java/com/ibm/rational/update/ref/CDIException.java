package com.ibm.rational.update.ref;

/**
 * The exception the registry throws when its file cannot be set up, read or saved.
 */
public class CDIException extends Exception {

	private final static long serialVersionUID = 1L;

	public CDIException() {
		super();
	}

	public CDIException(String message) {
		super(message);
	}

	public CDIException(String message, Throwable cause) {
		super(message, cause);
	}
}
