package com.ibm.rational.test.lt.server.execution.utils;

/**
 * Thrown by AgentRequest after the HTTP error status is set and, unless the request could not
 * be read, its message already written to the response.
 */
public class AgentRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public AgentRequestException() {
		super();
	}

	public AgentRequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public AgentRequestException(String message) {
		super(message);
	}

	public AgentRequestException(Throwable cause) {
		super(cause);
	}

}
