// Stand-in for the team server (a host program) whose servlet pieces 360 holds: a service or
// extension of its registry that cannot be had.
package com.ibm.team.repository.common.transport;

public class TeamServiceRegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	public TeamServiceRegistryException(String message) {
		super(message);
	}

	public TeamServiceRegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
