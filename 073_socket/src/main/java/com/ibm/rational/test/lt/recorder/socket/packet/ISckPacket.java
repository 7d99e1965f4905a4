/*
 * Root of the socket packet types; TYPE holds the same string as RecorderFragment.ID, which
 * getPacketType returns.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

public interface ISckPacket extends IConnectionPacket {
	public static final String TYPE = "com.ibm.rational.test.lt.recorder.socket.socketPacket"; //$NON-NLS-1$
}
