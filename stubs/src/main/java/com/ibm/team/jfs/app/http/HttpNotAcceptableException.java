// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP 406 failure.
package com.ibm.team.jfs.app.http;

public class HttpNotAcceptableException extends JfsHttpException {

	private static final long serialVersionUID = 1L;

	public HttpNotAcceptableException(String message) {
		super(406, message);
	}
}
