/*
 * Close-connection socket packet that carries only the recorder id, connection id and timestamp it
 * inherits from the base class.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.impl;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketClosePacket;

public class SocketClosePacket extends AbstractSocketPacket implements ISocketClosePacket {

	private static final long serialVersionUID = -902267163714783412L;

	public SocketClosePacket(long connectionId, short recorderId, long startTimestamp) {
		super(recorderId, connectionId, startTimestamp);
	}

	public long getSize() {
		// Reports a fixed size of 4 whatever the packet holds.
		return 4;
	}
}
