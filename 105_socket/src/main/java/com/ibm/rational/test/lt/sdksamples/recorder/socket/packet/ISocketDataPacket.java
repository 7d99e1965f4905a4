package com.ibm.rational.test.lt.sdksamples.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IDataConnectionPacket;

/**
 * Sample recorded packet to represent DATA<br>
 * exchanged between the client and the server application.
 */
public interface ISocketDataPacket extends IDataConnectionPacket, ISocketPacket {

	/**
	 * Direction of the data: true when the client sent it toward the server.
	 */
	public boolean isSentFromClient();
	
}
