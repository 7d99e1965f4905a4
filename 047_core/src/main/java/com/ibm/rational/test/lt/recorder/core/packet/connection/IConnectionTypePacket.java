package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * A packet that declares a connection type: a way of reaching servers that the connections
 * opened afterwards refer to by its number.
 */
public interface IConnectionTypePacket extends IConnectionPacket {

	int getConnectionTypeId();

}
