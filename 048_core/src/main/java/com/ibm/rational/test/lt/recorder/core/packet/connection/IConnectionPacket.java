package com.ibm.rational.test.lt.recorder.core.packet.connection;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * A packet that belongs to a connection: the connection is told apart from the others of its
 * recorder by its id.
 */
public interface IConnectionPacket extends IRecorderPacket {

	long getConnectionId();

	/** The domain (a group of connections of the recorder) that the connection belongs to. */
	int getDomainId();

}
