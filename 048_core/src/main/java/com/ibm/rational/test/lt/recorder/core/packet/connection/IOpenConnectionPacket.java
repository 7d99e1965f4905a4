package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * The packet that opens a connection to a remote host.
 */
public interface IOpenConnectionPacket extends IConnectionPacket {

	String getRemoteHost();

	int getRemotePort();

	/** Whether the connection was opened by the remote host (accepted) rather than by the client. */
	boolean isIncoming();

	/**
	 * The connection type (a proxy's, see IProxyConnectionTypePacket) through which the connection
	 * was opened; -1 for a connection that has none.
	 */
	default int getConnectionTypeId() {
		return -1;
	}

}
