package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.ISendConnectionPacket;

/**
 * Data sent by the client to the server.
 */
public interface IProxySendPacket extends IProxyDataPacket, ISendConnectionPacket {
}
