package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * Bytes that the client sent to the server on a connection.
 */
public interface ISendConnectionPacket extends IDataConnectionPacket {
}
