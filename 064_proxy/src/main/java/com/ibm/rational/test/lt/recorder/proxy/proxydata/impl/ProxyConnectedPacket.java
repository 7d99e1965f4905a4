package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

/**
 * Base of the packets that belong to one proxy connection, identified by its number.
 */
public class ProxyConnectedPacket extends ProxyBasicPacket {

	private static final long serialVersionUID = 3091480238282370463L;

	private final long connectionNb;

	public ProxyConnectedPacket(long connectionNb, short recorderId) {
		super(recorderId);
		this.connectionNb = connectionNb;
	}

	@Override
	public long getConnectionId() {
		return connectionNb;
	}

	@Override
	protected Fields toFields() {
		Fields ret = super.toFields();
		ret.put("connectionId", connectionNb);
		return ret;
	}
}
