/*
 * Marks a connection's end with no fields of its own; its connection number and recorder id come
 * from ProxyConnectedPacket.
 */
package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyClosePacket;

/**
 * Closing of a proxy connection.
 */
public class ProxyClosePacket extends ProxyConnectedPacket implements IProxyClosePacket {

	private static final long serialVersionUID = -791040575796539062L;

	public ProxyClosePacket(long connectionNb, short recorderId) {
		super(connectionNb, recorderId);
	}
}
