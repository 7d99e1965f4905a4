package com.ibm.rational.test.lt.sdksamples.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;

/**
 * Sample recorded packet to represent the opening of a socket connection.<br>
 * It provides the local host and port of the connection in addition<br>
 * to the remote ones.
 */
public interface ISocketOpenPacket extends IOpenConnectionPacket, ISocketPacket {
	
	/**
	 * Client side of the connection. The remote host and port come from IOpenConnectionPacket.
	 */
	public String getLocalHost();
	public int getLocalPort();

}
