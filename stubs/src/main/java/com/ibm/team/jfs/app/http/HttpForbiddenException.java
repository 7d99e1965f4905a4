// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP 403 failure.
package com.ibm.team.jfs.app.http;

public class HttpForbiddenException extends JfsHttpException {

	private static final long serialVersionUID = 1L;

	public HttpForbiddenException(String message) {
		super(403, message);
	}
}
