package com.ibm.team.jfs.app.auth;

/**
 * A request's body was read already, so it cannot be read again.
 */
public class RequestReadException extends Exception {
	private static final long serialVersionUID = 1L;

	public RequestReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
