package com.ibm.team.jfs.app.auth;

/**
 * The cookie that carries a JAuth token.
 */
public class JazzTokenCookie {
	public static final String JAZZ_AUTH_TOKEN_COOKIE_NAME = "jazz_auth_token"; //$NON-NLS-1$
}
