package com.ibm.rational.test.lt.recorder.proxy.proxydata;

/**
 * Data sent by the client to the server.
 */
public interface IProxySendPacket extends IProxyDataPacket {
}
