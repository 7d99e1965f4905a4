package com.ibm.team.jfs.app.auth;

import java.sql.Timestamp;

/**
 * Who a request is, as the identity server established it: the user, the roles, the token (and its
 * secret) that stands for the authentication, its scheme, the application acting, and when it expires.
 */
public class Identity {
	public static final String SCHEME_JAUTH = "jauth"; //$NON-NLS-1$
	public static final String SCHEME_OAUTH1 = "oauth1"; //$NON-NLS-1$

	private final String userId;
	private final String userRoles;
	private final String authToken;
	private final String authSecret;
	private final String authType;
	private final String appId;
	private final Timestamp expiration;

	public Identity(String userId, String userRoles, String authToken, String authSecret, String authType, String appId,
			Timestamp expiration) {
		this.userId = userId;
		this.userRoles = userRoles;
		this.authToken = authToken;
		this.authSecret = authSecret;
		this.authType = authType;
		this.appId = appId;
		this.expiration = expiration;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserRoles() {
		return userRoles;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getAuthSecret() {
		return authSecret;
	}

	public String getAuthType() {
		return authType;
	}

	public String getAppId() {
		return appId;
	}

	public Timestamp getExpiration() {
		return expiration;
	}

	/** Names the user, roles, scheme and application; the token and secret stay out of logs. */
	public String toString() {
		return String.format("Identity[user=%s, roles=%s, scheme=%s, app=%s, expires=%s]", userId, userRoles, authType, appId, expiration); //$NON-NLS-1$
	}
}
