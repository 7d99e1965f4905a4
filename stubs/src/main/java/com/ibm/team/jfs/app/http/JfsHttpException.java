// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP failure (an
// I/O failure), with the status that it answers.
package com.ibm.team.jfs.app.http;

import java.io.IOException;

public class JfsHttpException extends IOException {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public JfsHttpException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
