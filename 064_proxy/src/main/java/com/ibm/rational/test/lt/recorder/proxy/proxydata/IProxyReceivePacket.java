package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IReceiveConnectionPacket;

/**
 * Data received by the client from the server.
 */
public interface IProxyReceivePacket extends IProxyDataPacket, IReceiveConnectionPacket {
}
