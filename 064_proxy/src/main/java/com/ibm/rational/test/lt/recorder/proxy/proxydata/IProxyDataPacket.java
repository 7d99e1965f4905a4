package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

/**
 * Data sent or received on a proxy connection.
 */
public interface IProxyDataPacket extends IConnectionPacket, IProxyBasicPacket {
}
