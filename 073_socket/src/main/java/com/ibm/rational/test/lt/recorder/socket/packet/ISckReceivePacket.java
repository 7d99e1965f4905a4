/*
 * Received-data packet that also exposes an error code, boxed so it can be null.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IReceiveConnectionPacket;

public interface ISckReceivePacket extends ISckPacketPacket, IReceiveConnectionPacket {
	Integer getError();
}
