package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * The packet that closes a connection.
 */
public interface ICloseConnectionPacket extends IConnectionPacket {
}
