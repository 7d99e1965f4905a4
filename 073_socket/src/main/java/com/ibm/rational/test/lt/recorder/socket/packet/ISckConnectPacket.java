/*
 * Accessors for a socket connect event: target name, family, IP and port, duration, local port, a
 * loopback flag and two error codes.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;

public interface ISckConnectPacket extends ISckConnectedActionPacket, IOpenConnectionPacket {
	public static final String AF_INET6 = "AF_INET6"; //$NON-NLS-1$
	public static final String AF_INET = "AF_INET"; //$NON-NLS-1$
	String getName();
	String getFamily();
	String getIp();
	int getPort();
	long getDuration();
	
	int getLocalPort();
	boolean isLoopback();
	int getError();
	int getSocksError();
	
}
