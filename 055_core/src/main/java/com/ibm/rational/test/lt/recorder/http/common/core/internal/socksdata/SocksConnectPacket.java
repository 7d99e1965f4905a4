/*
 * Announces a connection by its number and adds no fields; the number given to the constructor is
 * exposed as a long through getConnectionId.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.socksdata.ISocksConnectPacket;

/*
 * Network redirection
 */
public class SocksConnectPacket extends ProxyBasicPacket implements ISocksConnectPacket {
	private static final long serialVersionUID = -694376561185134009L;

	
	
	/**
	 * SocksConnectPacket constructor
	 */
	public SocksConnectPacket(int connectionNb, short recorderId) {
		super(connectionNb, recorderId);
	}

	// *------------------------------------------------------------------------*
	// * ISocksConnectPacket to implement
	// *------------------------------------------------------------------------*

	/**
	 * To get connection identifier.
	 */
	public long getConnectionId() {
		// Reads the inherited connectionNb and widens it from int to long, so a negative value
		// such as -1 stays -1.
		return this.connectionNb;
	}

	@Override
	public String toString() {
		StringBuilder bldr = new StringBuilder("Packet: "); //$NON-NLS-1$
		
		bldr.append(this.getClass());
		// Calls the parent's no-argument toString, unlike the proxy packets, which pass true.
		bldr.append(super.toString());
		
		return bldr.toString();
	}
	
}
