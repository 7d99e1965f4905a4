// Stand-in for the team server (a host program) whose application pieces 359 holds: an OAuth access
// token and its secret (both empty for a two-legged request).
package com.ibm.team.jfs.app.oauth;

public class OAuthAccessToken {

	private final String token;
	private final String secret;

	public OAuthAccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
