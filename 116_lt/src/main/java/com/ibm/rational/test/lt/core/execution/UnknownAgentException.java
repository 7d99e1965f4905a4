package com.ibm.rational.test.lt.core.execution;

/**
 * Thrown by the conductor for an agent name that is not part of the running schedule.
 */
public class UnknownAgentException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnknownAgentException(String agentName) {
		super(agentName);
	}
}
