/*
 * Payload packet for data sent on a socket. Its only addition to SckPacketPacket is the fragment
 * name "send".
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.packet.ISckSendPacket;

public class SckSendPacket extends SckPacketPacket implements ISckSendPacket{

	
	private static final long serialVersionUID = 7075418811686012369L;
	public static final String SEND = "send"; //$NON-NLS-1$


	public SckSendPacket(short recorderId, long timestamp,
			int ticket, int line, int size, long socket, Integer pid, String info, byte[] data) {
		super(recorderId, timestamp, ticket, line, size, socket, pid, info, data);
	}

	public SckSendPacket() {
		super();
	}

	@Override
	public String getFragmentName() {
		return SEND;
	}
}
