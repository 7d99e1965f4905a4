package com.ibm.team.jfs.app.auth;

import java.util.Objects;

/**
 * The credentials that a request carries: a token, with its secret for OAuth. Tokens are equal when
 * token and secret are. A token made for a cache goes stale ten minutes after it was made.
 */
public class IdentityToken {
	private static final long EXPIRATION = 600000;

	private final String token;
	private final String secret;
	private final long expiration;

	private IdentityToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
		this.expiration = System.currentTimeMillis() + EXPIRATION;
	}

	public static IdentityToken fromString(String token) {
		return new IdentityToken(token, null);
	}

	public static IdentityToken fromTokenSecret(String token, String secret) {
		return new IdentityToken(token, secret);
	}

	/** A fresh copy of the token, for a cache. */
	public static IdentityToken fromToken(IdentityToken token) {
		return new IdentityToken(token.token, token.secret);
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	public boolean isStale() {
		return System.currentTimeMillis() > expiration;
	}

	public boolean equals(Object other) {
		return other instanceof IdentityToken && token.equals(((IdentityToken) other).token)
				&& Objects.equals(secret, ((IdentityToken) other).secret);
	}

	public int hashCode() {
		return token.hashCode();
	}

	/** The token alone: the secret stays out of logs. */
	public String toString() {
		return token;
	}
}
