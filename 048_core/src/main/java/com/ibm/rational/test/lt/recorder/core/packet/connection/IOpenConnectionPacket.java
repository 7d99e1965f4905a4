package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * The packet that opens a connection to a remote host.
 */
public interface IOpenConnectionPacket extends IConnectionPacket {

	String getRemoteHost();

	int getRemotePort();

}
