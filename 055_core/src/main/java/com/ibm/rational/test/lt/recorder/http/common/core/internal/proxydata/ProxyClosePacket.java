/*
 * Marks the close of one recorded proxy connection. It carries only the connection number,
 * recorder id and time held by ProxyBasicPacket, and its connection id is that number.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyClosePacket;

public class ProxyClosePacket extends ProxyBasicPacket implements	IProxyClosePacket {

	private static final long serialVersionUID = -791040575796539062L;

	public ProxyClosePacket(int connectionNb, short recorderId) {
		super(connectionNb, recorderId);
	}

	public long getConnectionId() {
		return connectionNb;
	}

	@Override
	public String toString() {
		return new StringBuilder("Packet: ").append(this.getClass()).append(super.toString()).toString();
	}
}
