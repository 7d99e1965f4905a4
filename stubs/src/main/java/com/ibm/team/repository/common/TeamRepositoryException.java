// Stand-in for the team server (the repository that the user service runs in; no server here):
// the exception of its calls.
package com.ibm.team.repository.common;

public class TeamRepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public TeamRepositoryException(String message) {
		super(message);
	}

	public TeamRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}

	public TeamRepositoryException(Throwable cause) {
		super(cause);
	}
}
