/*
 * Basic authentication packet for a server: it adds nothing to HttpBasicRootPacket and only marks
 * the packet with IHttpBasicAuthPacket.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicAuthPacket;

public class HttpBasicAuthPacket extends HttpBasicRootPacket implements IHttpBasicAuthPacket {

	private static final long serialVersionUID = 5504020710567284367L;

	public HttpBasicAuthPacket(short recorderId,
			                   Connection connection,			                   
			                   long startTimestamp, 
			                   long endTimestamp,
			                   String user,
			                   String password,
			                   String realm) {			                   
		
		// Passes every argument unchanged, so user, password and realm are stored and read by the
		// parent.
		super(recorderId,
			  connection,
			  startTimestamp,
			  endTimestamp,
			  user,
			  password,
			  realm);			                   		                   
	}
}
