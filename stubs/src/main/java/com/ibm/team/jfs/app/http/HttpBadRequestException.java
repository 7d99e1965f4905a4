// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP 400 failure.
package com.ibm.team.jfs.app.http;

public class HttpBadRequestException extends JfsHttpException {

	private static final long serialVersionUID = 1L;

	public HttpBadRequestException(String message) {
		super(400, message);
	}
}
