/*
 * Shared base for the server and proxy Basic authentication packets; it stores user, password and
 * realm on top of the connection and timing data kept by HttpAuthPacket.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicRootPacket;

public class HttpBasicRootPacket extends HttpAuthPacket implements IHttpBasicRootPacket {

	private static final long serialVersionUID = -7020035569522125828L;
	
	/**
	 * Package-private fields, so classes in this package can read them without the getters.
	 */
	String user;
	String password;
	String realm;
	
	public HttpBasicRootPacket(short recorderId,
			                   Connection connection, 
			                   long startTimestamp, 
			                   long endTimestamp,
			                   String user,
			                   String password,
			                   String realm) {
		
		super(recorderId, connection, startTimestamp, endTimestamp);
		
		this.user = user;
		this.password = password;
		this.realm = realm;
	}			                   

	/**
	 * Returns the value as stored, so null stays null, unlike the NTLM getters, which return an
	 * empty string.
	 */
	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getRealm() {
		return realm;
	}	
	
}
