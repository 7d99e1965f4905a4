/*
 * NTLM authentication packet for a proxy; it holds no state of its own and differs from the server
 * variant only by implementing IHttpNtlmProxyAuthPacket.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmProxyAuthPacket;

public class HttpNtlmProxyAuthPacket extends HttpNtlmRootPacket implements IHttpNtlmProxyAuthPacket {

	private static final long serialVersionUID = -1658107120912952697L;

	public HttpNtlmProxyAuthPacket(short recorderId,
			                       Connection connection, 
			                       long startTimestamp, 
			                       long endTimestamp,
			                       String authenticatedDomain, 
			                       String authenticatedHost, 
			                       String authenticatedUser, 
			                       String negotiatedDomain,	                   
			                       String negotiatedUser, 
			                       int ntlmVersion) {	                   
	
		// Passes each argument through in order, so the NTLM fields and version are stored and
		// read only by the parent.
		super(recorderId,
			  connection,
			  startTimestamp,
			  endTimestamp,
			  authenticatedDomain,
			  authenticatedHost,
			  authenticatedUser,
			  negotiatedDomain,
			  negotiatedUser,
			  ntlmVersion);	                   
	}
}
