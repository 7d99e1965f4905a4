package com.ibm.rational.test.lt.recorder.proxy.proxydata;

/**
 * Data received by the client from the server.
 */
public interface IProxyReceivePacket extends IProxyDataPacket {
}
