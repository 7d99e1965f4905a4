/*
 * Packet carrying only a recorder id, passed to ProxyBasicPacket; it adds no fields or behavior of
 * its own.
 */
package com.ibm.rational.test.lt.recorder.proxy.socksdata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksStopRecorderPacket;

public class SocksStopRecorderPacket extends ProxyBasicPacket implements
		ISocksStopRecorderPacket {

	/**
	 * R?gl? par le numero de s?rie.
	 */
	private static final long serialVersionUID = -791040575796539062L;

	public SocksStopRecorderPacket(short recorderId){
		super(recorderId);
	}

}
