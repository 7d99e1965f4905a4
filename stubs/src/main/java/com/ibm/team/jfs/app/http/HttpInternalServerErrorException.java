// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP 500 failure.
package com.ibm.team.jfs.app.http;

public class HttpInternalServerErrorException extends JfsHttpException {

	private static final long serialVersionUID = 1L;

	public HttpInternalServerErrorException(String message) {
		super(500, message);
	}
}
