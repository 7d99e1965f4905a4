/*
 * Socket actions that carry a data payload, exposed as a byte array through getData.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IDataConnectionPacket;

public interface ISckPacketPacket extends ISckConnectedActionPacket, IDataConnectionPacket {
	byte[] getData();	
}
