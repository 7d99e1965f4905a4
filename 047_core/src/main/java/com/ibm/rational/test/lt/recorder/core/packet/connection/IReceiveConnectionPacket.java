package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * Bytes that the client received from the server on a connection.
 */
public interface IReceiveConnectionPacket extends IDataConnectionPacket {
}
