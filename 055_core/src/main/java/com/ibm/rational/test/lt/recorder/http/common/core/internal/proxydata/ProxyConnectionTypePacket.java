/*
 * Describes one proxy that connections go through: its Proxy.Type, host and port, plus its own
 * number, which is printed as the proxy number. It belongs to no single connection, so it passes
 * -1 as the connection number and reports -1 as its connection id.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyConnectionTypePacket;

import java.net.Proxy;

public class ProxyConnectionTypePacket extends ProxyBasicPacket implements	IProxyConnectionTypePacket {

	private static final long serialVersionUID = 790095583756933950L;

	private Proxy.Type proxyType;
	private String host;
	private int port;
	private int connectionTypeNumber;

	public ProxyConnectionTypePacket(short recorderId, Proxy.Type proxyType, String host, int port, int number) {
		super(-1, recorderId);
		this.proxyType = proxyType;
		this.host = host;
		this.port = port;
		this.connectionTypeNumber = number;
	}
	
	public int getConnectionTypeNumber() {
		return connectionTypeNumber;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public Proxy.Type getProxyType() {
		return proxyType;
	}
	
	/**
	 * The size is the host's length plus 4, so host "proxy1" gives 10. A null host gives 0,
	 * without the 4.
	 */
	public long getSize() {
		return host==null?0:host.length() + 4;
	}
	
	@Override
	public String toString() {
		// The proxyType must not be null here, since toString is called on it.
		return new StringBuilder().append("Packet: ").append(this.getClass())
			.append( "\n" ).append("Proxy Connection Number: ").append( connectionNb )
			.append( "\n" ).append("Host: ").append( host ).append( "\t" ).append("Port: ").append( port )
			.append( "\n" ).append("Proxy Number: ").append( connectionTypeNumber)
			.append( "\n" ).append("Proxy Type: ").append(proxyType.toString() ).append(super.toString()).toString();
	}

	public long getConnectionId() {
		return -1;
	}
}
