package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import java.util.List;

/**
 * Start of the proxy recorder: the port and the addresses on which it listens.
 */
public interface IProxyStartRecorderPacket extends IProxyBasicPacket {

	int getPort();

	List<String> getInetLocalAddresses();
}
