package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;

import java.net.Proxy;

/**
 * One way the recorder reaches servers, numbered so that open packets can refer to it: directly,
 * or through an HTTP or SOCKS proxy at a host and port.
 */
public class ProxyConnectionTypePacket extends ProxyBasicPacket implements IProxyConnectionTypePacket, IProxyBasicPacket {

	private static final long serialVersionUID = 790095583756933950L;

	private final Proxy.Type proxyType;
	private final String host;
	private final int port;
	private final int connectionTypeNumber;

	public ProxyConnectionTypePacket(short recorderId, Proxy.Type proxyType, String host, int port, int connectionTypeNumber) {
		super(recorderId);
		this.proxyType = proxyType;
		this.host = host;
		this.port = port;
		this.connectionTypeNumber = connectionTypeNumber;
	}

	public Proxy.Type getProxyType() {
		return proxyType;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getConnectionTypeId() {
		return connectionTypeNumber;
	}

	@Override
	protected Fields toFields() {
		Fields ret = super.toFields();
		ret.put("proxyPacketNumber", connectionTypeNumber);
		ret.put("proxyType", proxyType);
		ret.put("host", host);
		ret.put("port", port);
		return ret;
	}
}
