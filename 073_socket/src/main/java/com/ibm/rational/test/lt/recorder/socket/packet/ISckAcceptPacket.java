/*
 * Accessor contract for a recorded socket accept event that also opens a connection.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;

public interface ISckAcceptPacket extends ISckConnectedActionPacket, IOpenConnectionPacket {
	long getFrom();
}
