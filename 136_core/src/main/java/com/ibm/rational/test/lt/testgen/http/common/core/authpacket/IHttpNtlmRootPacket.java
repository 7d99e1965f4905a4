/*
 * Common accessors for NTLM authentication packets: the negotiated and authenticated domain and
 * host, the authenticated user, and the NTLM version number.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.authpacket;

public interface IHttpNtlmRootPacket extends IHttpAuthPacket {
	public String getNegotiatedDomain();
	public String getNegotiatedHost();
	public String getAuthenticatedDomain();
	public String getAuthenticatedHost();
	public String getAuthenticatedUser();
	public int getNtlmVersion();
}
