/*
 * Basic authentication packet for a proxy; it adds no state and differs from the server variant
 * only by implementing IHttpBasicProxyAuthPacket.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicProxyAuthPacket;

public class HttpBasicProxyAuthPacket extends HttpBasicRootPacket implements IHttpBasicProxyAuthPacket {

	private static final long serialVersionUID = -2159975620835715900L;

	public HttpBasicProxyAuthPacket(short recorderId,
			                        Connection connection, 
			                        long startTimestamp, 			                   
			                        long endTimestamp,
			                        String user,
			                        String password,
			                        String realm) {

		// Forwards every value unchanged, so the parent stores user, password and realm.
		super(recorderId,
			  connection,
			  startTimestamp,
			  endTimestamp,
			  user,
			  password,
			  realm);
	}
}
