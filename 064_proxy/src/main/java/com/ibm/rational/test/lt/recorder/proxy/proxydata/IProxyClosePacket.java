package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;

/**
 * Closing of a proxy connection.
 */
public interface IProxyClosePacket extends ICloseConnectionPacket, IProxyBasicPacket {
}
