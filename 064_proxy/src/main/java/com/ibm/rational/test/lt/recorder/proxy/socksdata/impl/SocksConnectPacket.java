/*
 * Packet for a SOCKS connection that only passes its connection number and recorder id to
 * ProxyConnectedPacket, adding no state of its own.
 */
package com.ibm.rational.test.lt.recorder.proxy.socksdata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectedPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksConnectPacket;

public class SocksConnectPacket extends ProxyConnectedPacket implements
		ISocksConnectPacket {


	/**
	 * R?gl? par le num?ro de s?rie.
	 */
	private static final long serialVersionUID = -694376561185134009L;

	public SocksConnectPacket(long connectionNb, short recorderId){
		super(connectionNb,recorderId);
	}

}
