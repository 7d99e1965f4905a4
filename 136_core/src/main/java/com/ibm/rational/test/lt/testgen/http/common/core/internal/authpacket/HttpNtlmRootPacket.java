/*
 * Abstract base for the NTLM server and proxy packets. It stores the authenticated domain, host
 * and user, the negotiated domain and host, and the NTLM version. Every string getter passes its
 * field through nonNull, so callers get an empty string instead of null, while the version comes
 * back as given. The connection, timing and recorder data come from HttpAuthPacket through the
 * constructor's first four arguments.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmRootPacket;

public abstract class HttpNtlmRootPacket extends HttpAuthPacket implements IHttpNtlmRootPacket {

	private static final long serialVersionUID = -4033510031833427439L;

	private static final String EmptyString = "";
	
	private String authenticatedDomain;
	
	private String authenticatedHost;
	
	private String authenticatedUser;
	
	private String negotiatedDomain;
	
	private String negotiatedHost;
	
	private int ntlmVersion;
	
	/**
	 * The strings may be null; they are stored as given, and the null-to-empty conversion happens
	 * only when a getter is called.
	 */
	public HttpNtlmRootPacket(short recorderId,
			                  Connection connection, 
			                  long startTimestamp, 
			                  long endTimestamp,
			                  String authenticatedDomain,
			                  String authenticatedHost,
			                  String authenticatedUser,
			                  String negotiatedDomain,
			                  String negotiatedHost,
			                  int ntlmVersion) {
		
		super(recorderId, connection, startTimestamp, endTimestamp);
		
		this.authenticatedDomain = authenticatedDomain;
		this.authenticatedHost = authenticatedHost;
		this.authenticatedUser = authenticatedUser;
		this.negotiatedDomain = negotiatedDomain;
		this.negotiatedHost = negotiatedHost;	
		this.ntlmVersion = ntlmVersion;
	}

	public String getAuthenticatedDomain() {
		// Returns "" when the domain was null, so callers can compare or concatenate without a
		// null check.
		return nonNull(this.authenticatedDomain);
	}

	public String getAuthenticatedHost() {
		return nonNull(this.authenticatedHost);
	}

	public String getAuthenticatedUser() {
		return nonNull(this.authenticatedUser);
	}

	public String getNegotiatedDomain() {
		return nonNull(this.negotiatedDomain);
	}

	public String getNegotiatedHost() {		
		return nonNull(this.negotiatedHost);
	}

	/**
	 * Returned as given; unlike the string getters, no default is substituted.
	 */
	public int getNtlmVersion() {
		return this.ntlmVersion;
	}

	/**
	 * Shared by all five string getters: a null input gives the constant empty string, and any
	 * other value, including "", is returned unchanged.
	 */
	private String nonNull(String s) {
		return (s == null ? EmptyString : s);
	}
	
}
