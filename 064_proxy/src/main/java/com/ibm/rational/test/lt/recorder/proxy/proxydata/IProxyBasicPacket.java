package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * A packet of the proxy recorder (packet type "com.ibm.rational.test.lt.recorder.proxy.proxyPacket").
 */
public interface IProxyBasicPacket extends IRecorderPacket {
}
