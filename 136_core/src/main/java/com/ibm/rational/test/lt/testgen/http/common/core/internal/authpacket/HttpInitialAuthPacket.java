/*
 * Packet for the first step of an authentication exchange; it records the requested URI and the
 * authentication type, and derives from that type whether the exchange is with a proxy.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpInitialAuthPacket;

public class HttpInitialAuthPacket extends HttpAuthPacket implements IHttpInitialAuthPacket {

	private static final long serialVersionUID = -3216547371780263448L;

	private AuthentificationType typeAuth;
	
	private String requestURI;
	
	public HttpInitialAuthPacket(short recorderId,
			                     Connection connection,
			                     long startTimestamp, 
			                     long endTimestamp,
			                     String requestURI,
			                     AuthentificationType typeAuth) {		
		
		super(recorderId, connection, startTimestamp, endTimestamp);
		
		this.requestURI = requestURI;
		this.typeAuth = typeAuth;			               
	}

	public boolean isProxy() {
		// Only BasicProxy and NtlmProxy count as proxy; any other type, or null, gives false.
		return (this.typeAuth == AuthentificationType.BasicProxy)||(this.typeAuth == AuthentificationType.NtlmProxy);
	}

	public String getRequestURI() {
		return requestURI;
	}

	/**
	 * Returns the type passed to the constructor, which may be null.
	 */
	public AuthentificationType getAuthenticationType() {
		return typeAuth;
	}

}
