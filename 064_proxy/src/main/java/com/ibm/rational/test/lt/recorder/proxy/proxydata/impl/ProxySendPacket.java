package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxySendPacket;

/**
 * Data sent on a proxy connection, identical to ProxyReceivePacket apart from its type and
 * interface. With the two-argument constructor, the content stays null until setContent is called.
 */
public class ProxySendPacket extends ProxyDataPacket
							implements IProxySendPacket {

	private static final long serialVersionUID = 1893315413541332407L;
	

	/**
	 * creates a send packet with a deferred content
	 * 
	 * @param connectionId
	 * @param recorderId
	 * @param content
	 */
	public ProxySendPacket(long connectionId, short recorderId, IPacketAttachment content) {
		super(connectionId,recorderId,content);
	}

	
	/**
	 * creates a send packet without any data
	 * (the data must be set in a second step using 
	 * {@link #setContent(com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment, long)}.
	 * 
	 * @param connectionId
	 * @param recorderId
	 */
	public ProxySendPacket(long connectionId, short recorderId) {
		super(connectionId, recorderId);
	}
	

}
