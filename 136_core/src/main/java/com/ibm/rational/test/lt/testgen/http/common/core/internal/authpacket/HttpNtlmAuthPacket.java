/*
 * NTLM authentication packet for a server; all state and getters come from HttpNtlmRootPacket, and
 * this class adds only the IHttpNtlmAuthPacket marker.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmAuthPacket;

public class HttpNtlmAuthPacket extends HttpNtlmRootPacket implements IHttpNtlmAuthPacket {

	private static final long serialVersionUID = -8329584718158938384L;

	public HttpNtlmAuthPacket(short recorderId,
			                  Connection connection, 
			                  long startTimestamp, 
			                  long endTimestamp,
			                  String authenticatedDomain,	                   
			                  String authenticatedHost,
			                  String authenticatedUser,
			                  String negotiatedDomain,
			                  String negotiatedUser,
			                  int ntlmVersion) {

		// Forwards all ten arguments in the same order; the parent's getters turn any null string
		// into an empty string.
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
