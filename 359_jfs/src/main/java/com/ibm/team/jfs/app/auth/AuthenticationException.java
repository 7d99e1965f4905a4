package com.ibm.team.jfs.app.auth;

/**
 * The identity server did not authenticate a request; its challenge (a WWW-Authenticate header's
 * value) is for the client.
 */
public class AuthenticationException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String challenge;

	public AuthenticationException(String message, String challenge) {
		super(message);
		this.challenge = challenge;
	}

	public String getChallenge() {
		return challenge;
	}
}
