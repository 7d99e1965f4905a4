package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyReceivePacket;

/**
 * Data received on a proxy connection. It adds no state to ProxyDataPacket, so only its type sets
 * it apart from ProxySendPacket, and its serialVersionUID must stay fixed so stored packets can be
 * read back.
 */
public class ProxyReceivePacket extends ProxyDataPacket
							implements IProxyReceivePacket {

	private static final long serialVersionUID = -7562057137966894933L;
	

	/**
	 * creates a receive packet with a deferred content
	 * 
	 * @param connectionId
	 * @param recorderId
	 * @param content
	 */
	public ProxyReceivePacket(long connectionId, short recorderId, IPacketAttachment content) {
		super(connectionId,recorderId,content);
	}

	
	/**
	 * creates a receive packet without any data
	 * (the data must be set in a second step using 
	 * {@link #setContent(com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment, long)}.
	 * 
	 * @param connectionId
	 * @param recorderId
	 */
	public ProxyReceivePacket(long connectionId, short recorderId) {
		super(connectionId, recorderId);
	}
	

}
