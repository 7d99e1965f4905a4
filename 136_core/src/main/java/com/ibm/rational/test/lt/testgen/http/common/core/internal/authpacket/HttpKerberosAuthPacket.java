/*
 * Kerberos authentication packet that adds the authenticated domain to the connection and timing
 * data of HttpAuthPacket.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpKerberosAuthPacket;

public class HttpKerberosAuthPacket extends HttpAuthPacket implements IHttpKerberosAuthPacket {

	private static final long serialVersionUID = -8329584718158938384L;

	private String authenticatedDomain;
	
	public HttpKerberosAuthPacket(short recorderId,
			                      Connection connection, 
			                      long startTimestamp, 
			                      long endTimestamp,
			                      String authenticatedDomain) {
		super(recorderId, connection, startTimestamp, endTimestamp);
		this.authenticatedDomain = authenticatedDomain;
	}

	/**
	 * Returns the stored value directly, so a null domain stays null here, unlike the NTLM
	 * packets, which return an empty string.
	 */
	public String getAuthenticatedDomain() {
		return authenticatedDomain;
	}
}
