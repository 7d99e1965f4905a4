// Stand-in for the team server (a host program) whose application pieces 359 holds:
// a mapping of URIs that is refused.
package com.ibm.team.jfs.app.util.jpimapping;

public class JPIMappingException extends Exception {

	private static final long serialVersionUID = 1L;

	public JPIMappingException(String message) {
		super(message);
	}

	public JPIMappingException(String message, Throwable cause) {
		super(message, cause);
	}
}
