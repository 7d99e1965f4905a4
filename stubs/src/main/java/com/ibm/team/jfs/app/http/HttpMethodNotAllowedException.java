// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP 405 failure.
package com.ibm.team.jfs.app.http;

public class HttpMethodNotAllowedException extends JfsHttpException {

	private static final long serialVersionUID = 1L;

	public HttpMethodNotAllowedException(String message) {
		super(405, message);
	}
}
