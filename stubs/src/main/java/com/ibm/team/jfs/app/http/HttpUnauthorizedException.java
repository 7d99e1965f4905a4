// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP 401 failure.
package com.ibm.team.jfs.app.http;

public class HttpUnauthorizedException extends JfsHttpException {

	private static final long serialVersionUID = 1L;

	public HttpUnauthorizedException(String message) {
		super(401, message);
	}
}
