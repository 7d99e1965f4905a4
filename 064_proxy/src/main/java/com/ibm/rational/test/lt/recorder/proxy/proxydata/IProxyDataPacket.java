package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IDataConnectionPacket;

/**
 * Data sent or received on a proxy connection.
 */
public interface IProxyDataPacket extends IDataConnectionPacket, IProxyBasicPacket {
}
