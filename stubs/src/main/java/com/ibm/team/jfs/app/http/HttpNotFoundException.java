// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP 404 failure.
package com.ibm.team.jfs.app.http;

public class HttpNotFoundException extends JfsHttpException {

	private static final long serialVersionUID = 1L;

	public HttpNotFoundException(String message) {
		super(404, message);
	}
}
